/*
 * Holds the mission, vacation and io tallies that CountsResponse reads from a Values object; each
 * stays zero until its setter runs.
 */
package app.profile;

public class Counts {
    private int missionNum;
    private int vacationNum;
    private int ioNum;

    public int getVacationNum() {
        return vacationNum;
    }

    public void setVacationNum(int vacationNum) {
        this.vacationNum = vacationNum;
    }

    public int getMissionNum() {
        return missionNum;
    }

    public void setMissionNum(int missionNum) {
        this.missionNum = missionNum;
    }

    public int getIoNum() {
        return ioNum;
    }

    public void setIoNum(int ioNum) {
        this.ioNum = ioNum;
    }
}
