/*
 * Plain holder of one folder row. FoldersSelection reads type, title, folderSection and checked,
 * and writes checked back on a tap. FoldersAdapter reads title and section. item, filingid and
 * card_id can be set but have no getter.
 */
package com.food.mobile.model;

//model class for a recipe box folder row; type "0" prompt, "1" folder, "2" create a folder
public class Folders {

    /**
     * FoldersSelection compares this with "1" to make a checkbox row. Any other value, null
     * included, makes the row a section.
     */
    private String type;
    private String id;
    private String title;
    private String folderSection;
    private String section;
    private String item;
    private String filingid;
    private String card_id;
    /**
     * Starts false. FoldersSelection stores each tap here, so a recycled row shows the right check
     * again.
     */
    private boolean checked;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFolderSection() {
        return folderSection;
    }

    public void setFolderSection(String folderSection) {
        this.folderSection = folderSection;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setFilingid(String filingid) {
        this.filingid = filingid;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
