/*
 * Carries one to-do entry: its id, body text, an image reference, category id and name, color
 * positions for the entry and for its category, an audio path, a title and an alarm date-time
 * string. All values come in through the ten-argument constructor, and every field has a getter
 * and a setter with no checks.
 */
package com.app.todolist.datalist;

public class ToDo_DataList {
    /**
     * colorPOS is the entry's own color position and catColPos its category's; the two are kept
     * separately.
     */
    private int id, colorPOS,catColPos;
    /**
     * catID is a String here although Folder_Datalist holds the category id as an int, so callers
     * convert between the two; alarmDateTime is kept as text and never parsed here.
     */
    private String alarmDateTime,text, img, catID, audioPath, catName, todoTitle;


    public String getAlarmDateTime() {
        return alarmDateTime;
    }

    public void setAlarmDateTime(String alarmDateTime) {
        this.alarmDateTime = alarmDateTime;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public int getCatColPos() {
        return catColPos;
    }

    public void setCatColPos(int catColPos) {
        this.catColPos = catColPos;
    }

    public String getTodoTitle() { return todoTitle; }

    public void setTodoTitle(String todoTitle) { this.todoTitle = todoTitle; }

    public ToDo_DataList(int id, String text, String img, String catID, int colorPOS,String audioPath,String catName,int catColPos,String todoTitle, String alarmDateTime) {
        this.id = id;
        this.text = text;
        this.img = img;
        this.catID = catID;
        this.colorPOS = colorPOS;
        this.audioPath=audioPath;
        this.catColPos=catColPos;
        this.catName=catName;
        this.todoTitle=todoTitle;
        this.alarmDateTime=alarmDateTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCatID() {
        return catID;
    }

    public void setCatID(String catID) {
        this.catID = catID;
    }

    public int getColorPOS() {
        return colorPOS;
    }

    public void setColorPOS(int colorPOS) {
        this.colorPOS = colorPOS;
    }
}
