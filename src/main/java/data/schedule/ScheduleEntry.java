/*
 * Holds one schedule entry with its date and time range, page number, location, free-text
 * description, status and daily flag. It also refers to a Category for its type and a CodeName for
 * its city. ScheduleEntryList fills those two with the codes from the response, and the city also
 * gets its name.
 */
package data.schedule;

public class ScheduleEntry {
	private String beginDate;
	private String pageNo;
	private String endDate;
	private String beginTime;
	private String endTime;
	private String location;
	private String userDescription;
	private int status;
	/**
	 * As built by ScheduleEntryList, this Category carries only a code; its name is null and its
	 * daily value is 0.
	 */
	private Category type;
	/**
	 * A boolean here, unlike the int daily flags in Category and PageRecord.
	 */
	private boolean isDaily;
	/**
	 * Holds the city's code and name as sent in the response's "City" and "CityName" fields.
	 */
	private CodeName city;

	public String getBeginDate() {
		return beginDate;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCity(CodeName city) {
		this.city = city;
	}

	public void setType(Category type) {
		this.type = type;
	}

	public void setDaily(boolean isDaily) {
		this.isDaily = isDaily;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getLocation() {
		return location;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getUserDescription() {
		return userDescription;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setUserDescription(String userDescription) {
		this.userDescription = userDescription;
	}

	public boolean isDaily() {
		return isDaily;
	}

	/**
	 * @return the type
	 */
	public Category getType() {
		return type;
	}

	public CodeName getCity() {
		return city;
	}
}
