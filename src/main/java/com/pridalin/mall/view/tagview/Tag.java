/*
 * Plain serializable holder for one choice in a TagListView. The list reads title for the label
 * and checked for the view's selected state only while setTags builds the views, so changing
 * checked afterwards shows nothing until setTags runs again. The Tag itself rides on its view and
 * comes back to the click listener.
 */
package com.pridalin.mall.view.tagview;

import java.io.Serializable;

/**
 * 标签: one choice shown by TagListView; key and value carry what the choice stands for.
 */
public class Tag implements Serializable {

    private int id;
    private boolean checked;
    private String key;
    private String value;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
