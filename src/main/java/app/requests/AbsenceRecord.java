/*
 * Holds one absence entry: begin and end dates and times, a duration, a day name, and three flags.
 * It implements Serializable, so a record can be written through Java serialization as a whole,
 * and every field it holds is a String or a boolean. AbsenceRecordList sets every field from one
 * JSON item.
 */
package app.requests;

import java.io.Serializable;

public class AbsenceRecord implements Serializable {
    private String beginDate;
    private String endDate;
    private String beginTime;
    private String endTime;
    /**
     * Kept as the string given in the payload; nothing here converts or checks it against the
     * begin and end values.
     */
    private String duration;
    private String enterDayName;
    /**
     * The three flags are set on their own, and nothing here stops more than one of them from
     * being true at once.
     */
    private boolean vacation;
    private boolean mission;
    private boolean io;

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setVacation(boolean vacation) {
        this.vacation = vacation;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setMission(boolean mission) {
        this.mission = mission;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIo(boolean io) {
        this.io = io;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEnterDayName() {
        return enterDayName;
    }

    public void setEnterDayName(String enterDayName) {
        this.enterDayName = enterDayName;
    }

    public boolean isVacation() {
        return vacation;
    }

    public boolean isMission() {
        return mission;
    }

    public boolean isIo() {
        return io;
    }
}
