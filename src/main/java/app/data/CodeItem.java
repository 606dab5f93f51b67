/*
 * Holds one entry with a name and an integer code. Only the name can be read back, through the
 * NamedItem getter.
 */
package app.data;

import response.NamedItem;

public class CodeItem implements NamedItem {
    private String name;
    private int code;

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
}
