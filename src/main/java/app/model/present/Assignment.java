/*
 * Plain holder for one assignment row as delivered under "Values" and filled by AssignmentList.
 * Only perNo, personName, section and workGroup have getters; date, maxTime, status and
 * description can be set but not read back through this class.
 */
package app.model.present;

public class Assignment {
    private String perNo;
    private String date;
    private String maxTime;
    private String section;
    private String personName;
    private String workGroup;
    /**
     * Integer status taken as is from the "Status" field; this class gives its values no meaning.
     */
    private int status;
    private String description;

    public String getPerNo() {
        return this.perNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPersonName() {
        return this.personName;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public String getSection() {
        return this.section;
    }

    public void setPerNo(String perNo) {
        this.perNo = perNo;
    }

    public String getWorkGroup() {
        return this.workGroup;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setWorkGroup(String workGroup) {
        this.workGroup = workGroup;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
