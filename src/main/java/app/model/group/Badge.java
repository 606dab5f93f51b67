/*
 * Plain mutable holder for one entry's name, description, icon, integer code and OperationCode
 * source, filled through setters and read back through getters. Until a setter runs, name,
 * description, icon and source read as null and code reads as 0.
 */
package app.model.group;

import android.graphics.drawable.Drawable;

import app.attendance.codes.OperationCode;

/**
 * Child entry held in a NavItem's list, with a name, description, icon, code and an OperationCode
 * source.
 */
public class Badge {
    private String description;
    private int code;
    private String name;
    private Drawable icon;

    /**
     * Set only through setSource; this class has no getter for it.
     */
    private OperationCode source;

    public String getName() {
        return this.name;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(OperationCode source) {
        this.source = source;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getDescription() {
        return this.description;
    }

}
