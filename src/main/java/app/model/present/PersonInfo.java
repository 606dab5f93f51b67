package app.model.present;

import response.SimpleNamedItem;

public class PersonInfo extends SimpleNamedItem {
    private String perNo;
    private String personName;
    private String justName;

    /**
     * setName and getName both use personName. Overriding only one would split reads from writes.
     */
    @Override
    public void setName(String name) {
        this.personName = name;
    }

    public void setRealMessage(String realMessage) {
        this.justName = realMessage;
    }

    public String getResultType() {
        return this.perNo;
    }

    @Override
    public String getName() {
        return this.personName;
    }

    public void setMessage(String message) {
        this.perNo = message;
    }

}
