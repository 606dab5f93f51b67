/*
 * Person record that reuses the SimpleNamedItem name accessors but keeps the name in its own
 * personName field, next to a personnel number and a separate justName.
 */
package app.model.present;

import response.SimpleNamedItem;

public class PersonInfo extends SimpleNamedItem {
    private String perNo;
    private String personName;
    private String justName;

    /**
     * Both overrides read and write personName, so the setter and getter must stay paired or
     * getName would return a different field.
     */
    @Override
    public void setName(String name) {
        this.personName = name;
    }

    public void setJustName(String justName) {
        this.justName = justName;
    }

    public String getPerNo() {
        return this.perNo;
    }

    @Override
    public String getName() {
        return this.personName;
    }

    public void setPerNo(String perNo) {
        this.perNo = perNo;
    }

}
