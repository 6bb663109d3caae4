/*
 * Holds one category row: its name, an item count kept as text, a color value and a numeric id,
 * all set through the constructor and read or replaced through plain accessors.
 */
package com.app.todolist.datalist;

public class Folder_Datalist {
    /**
     * count is stored as a String, so callers convert any number to text before passing it in.
     */
    String CategoryName,count;
    int category_color,catID;

    public Folder_Datalist(String categoryName,String count, int category_color, int catID) {
        CategoryName = categoryName;
        this.count=count;
        this.category_color = category_color;
        this.catID=catID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getCategory_color() {
        return category_color;
    }

    public void setCategory_color(int category_color) {
        this.category_color = category_color;
    }

    public int getCatID() {
        return catID;
    }

    public void setCatID(int catID) {
        this.catID = catID;
    }
}
