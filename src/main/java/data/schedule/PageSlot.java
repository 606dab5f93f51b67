/*
 * Plain holder for one time slot of a page: page and personnel numbers, begin and end times, and
 * the day's name and date. All values are strings copied unchanged from the response by
 * PageSlotList.
 */
package data.schedule;

public class PageSlot {
	private String endTime;
	private String pageNo;
	private String perNo;
	private String beginTime;
	private String dayDate;
	private String dayName;

	public String getBeginTime() {
		return beginTime;
	}

	/**
	 * The parameter names carry a text prefix, but each value is stored unchanged in the matching
	 * field.
	 */
	public void setPageNo(String textPageNo) {
		this.pageNo = textPageNo;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setPerNo(String perNo) {
		this.perNo = perNo;
	}

	public String getDayName() {
		return dayName;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getDayDate() {
		return dayDate;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setDayName(String textDayName) {
		this.dayName = textDayName;
	}

	public void setDayDate(String textDayDate) {
		this.dayDate = textDayDate;
	}
}
