/*
 * Holds one schedule event, filled by ScheduleEventList, with raw string dates and times, a user
 * description, an int type and a boolean daily flag.
 */
package app.model.archive;

public class ScheduleEvent {

    private String beginDate;
    private String endDate;
    private String beginTime;
    private String endTime;
    private String userDescription;
    /**
     * A boolean here, so its accessors are setDaily and isDaily, not names built on the field's
     * own name.
     */
    private boolean isDaily;
    /**
     * An integer code from the JSON key "Type"; this class does not interpret its values.
     */
    private int type;

    public String getBeginDate() {
        return beginDate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setDaily(boolean isDaily) {
        this.isDaily = isDaily;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public boolean isDaily() {
        return isDaily;
    }

    public int getType() {
        return type;
    }

    public String getUserDescription() {
        return userDescription;
    }
}
