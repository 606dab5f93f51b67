/*
 * Holds a lookup entry whose code is an int, plus an integer daily flag; only the name is exposed
 * through NamedItem.
 */
package app.model.archive;

import response.NamedItem;

public class LookupCodeItem implements NamedItem {

    private String name;
    private int code;
    /**
     * Kept as an int as read from JSON; ScheduleEvent reads a key of the same name as a boolean.
     */
    private int isDaily;

    @Override
    public String getName() {
        return name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setIsDaily(int isdaily) {
        this.isDaily = isdaily;
    }

    public int getIsDaily() {
        return isDaily;
    }

}
