package com.app.todolist.datalist;

public class Trash_DataList {
    private int todoid, todocolorPOS, todocatColPos, catcatID, catcatColorPos;
    private String todotext, todoimg, todocatID, todoaudioPath, todocatName, catcatName, catitemCount;
    /**
     * Nothing in the class checks this flag against which fields were filled; readers rely on it
     * alone to pick a group.
     */
    private boolean isCategory;

    public int getCatcatID() {
        return catcatID;
    }

    public void setCatcatID(int catcatID) {
        this.catcatID = catcatID;
    }

    public int getCatcatColorPos() {
        return catcatColorPos;
    }

    public void setCatcatColorPos(int catcatColorPos) {
        this.catcatColorPos = catcatColorPos;
    }

    public String getCatcatName() {
        return catcatName;
    }

    public void setCatcatName(String catcatName) {
        this.catcatName = catcatName;
    }

    public boolean isCategory() {
        return isCategory;
    }

    /**
     * The setter is named setCategory although the field is isCategory, following the usual bean
     * naming for a boolean read through isCategory().
     */
    public void setCategory(boolean category) {
        isCategory = category;
    }

    public String getTodotext() {
        return todotext;
    }

    public void setTodotext(String todotext) {
        this.todotext = todotext;
    }

    public String getTodoimg() {
        return todoimg;
    }

    public void setTodoimg(String todoimg) {
        this.todoimg = todoimg;
    }

    public String getTodocatID() {
        return todocatID;
    }

    public void setTodocatID(String todocatID) {
        this.todocatID = todocatID;
    }

    public String getTodocatName() {
        return todocatName;
    }

    public void setTodocatName(String todocatName) {
        this.todocatName = todocatName;
    }

    public String getTodoaudioPath() {
        return todoaudioPath;
    }

    public void setTodoaudioPath(String todoaudioPath) {
        this.todoaudioPath = todoaudioPath;
    }

    public int getTodoid() {
        return todoid;
    }

    public void setTodoid(int todoid) {
        this.todoid = todoid;
    }

    public int getTodocolorPOS() {
        return todocolorPOS;
    }

    public void setTodocolorPOS(int todocolorPOS) {
        this.todocolorPOS = todocolorPOS;
    }

    public int getTodocatColPos() {
        return todocatColPos;
    }

    public void setTodocatColPos(int todocatColPos) {
        this.todocatColPos = todocatColPos;
    }

    public String getCatitemCount() {
        return catitemCount;
    }

    public void setCatitemCount(String catitemCount) {
        this.catitemCount = catitemCount;
    }

    /**
     * Parameters run through the to-do values first, then the category values, then the flag;
     * several neighbouring parameters are Strings, so a misplaced argument compiles without error.
     */
    public Trash_DataList(int todoid, String todotext, String todoimg, String todocatID, int todocolorPOS, String todoaudioPath, String todocatName, int todocatColPos, int catcatID, int catcatColorPos, String catcatName, String catitemCount, boolean isCategory) {
        this.todoid = todoid;
        this.todotext = todotext;
        this.todoimg = todoimg;
        this.todocatID = todocatID;
        this.todocolorPOS = todocolorPOS;
        this.todoaudioPath = todoaudioPath;
        this.todocatName = todocatName;
        this.todocatColPos = todocatColPos;
        this.catcatID = catcatID;
        this.catcatColorPos = catcatColorPos;
        this.catcatName = catcatName;
        this.catitemCount = catitemCount;
        this.isCategory = isCategory;
    }
}
