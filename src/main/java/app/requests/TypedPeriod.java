/*
 * Holds a begin date, an end date and a type string, all set from one item by TypedPeriodList.
 */
package app.requests;

public class TypedPeriod {
    private String beginDate;
    private String endDate;
    private String type;

    public String getType() {
        return type;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setType(String type) {
        this.type = type;
    }
}
