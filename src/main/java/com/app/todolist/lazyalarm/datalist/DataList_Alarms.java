/*
 * Holds one alarm's settings as plain strings, filled from a database row by
 * Fragment_Alarms.readLocalDatabase and read back through getters when an alarm is edited or
 * cancelled. No field is parsed or checked here, so each keeps whatever text the row held,
 * including null.
 */
package com.app.todolist.lazyalarm.datalist;

public class DataList_Alarms {
    /**
     * Holds the numeric Alarm_ID column as text. cancelAlarm turns it back into an int with
     * Integer.parseInt, so it must stay a decimal integer string.
     */
    String id;
    String date;
    String title;
    String vibrate;
    String flash_type;
    String volume;
    String snooze_time;
    String smart_alarm;
    String alarm_type;
    String music_path;
    String on_off;
    String repeate_days;

    /**
     * Carries the Alarm_Repeate_Days column, which editAlarm passes on under the REPEATE_TYPE key.
     */
    public String getRepeate_days() {
        return repeate_days;
    }

    public void setRepeate_days(String repeate_days) {
        this.repeate_days = repeate_days;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVibrate() {
        return vibrate;
    }

    public void setVibrate(String vibrate) {
        this.vibrate = vibrate;
    }

    public String getFlash_type() {
        return flash_type;
    }

    public void setFlash_type(String flash_type) {
        this.flash_type = flash_type;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getSnooze_time() {
        return snooze_time;
    }

    public void setSnooze_time(String snooze_time) {
        this.snooze_time = snooze_time;
    }

    public String getSmart_alarm() {
        return smart_alarm;
    }

    public void setSmart_alarm(String smart_alarm) {
        this.smart_alarm = smart_alarm;
    }

    public String getAlarm_type() {
        return alarm_type;
    }

    public void setAlarm_type(String alarm_type) {
        this.alarm_type = alarm_type;
    }

    public String getMusic_path() {
        return music_path;
    }

    public void setMusic_path(String music_path) {
        this.music_path = music_path;
    }

    public String getOn_off() {
        return on_off;
    }

    public void setOn_off(String on_off) {
        this.on_off = on_off;
    }

    /**
     * All twelve parameters are Strings, so the compiler cannot catch arguments passed in the
     * wrong order; callers must follow this signature's order, as readLocalDatabase does.
     */
    public DataList_Alarms(String id, String date, String title, String vibrate, String flash_type, String volume, String snooze_time, String smart_alarm, String alarm_type, String music_path, String on_off, String repeate_days) {
        this.id = id;
        this.date = date;
        this.title = title;
        this.vibrate = vibrate;
        this.flash_type = flash_type;
        this.volume = volume;
        this.snooze_time = snooze_time;
        this.smart_alarm = smart_alarm;
        this.alarm_type = alarm_type;
        this.music_path = music_path;
        this.on_off = on_off;
        this.repeate_days = repeate_days;
    }
}
