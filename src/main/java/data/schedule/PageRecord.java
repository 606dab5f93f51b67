/*
 * Serializable record for one page entry, filled field by field by PageRecordList and possibly
 * passed between components in serialized form. Every field is a String, an int or a boolean, so
 * default serialization covers the whole object. No serialVersionUID is declared, so adding,
 * removing or retyping fields changes the computed identifier. That change prevents instances
 * written under the old layout from being read back.
 */
package data.schedule;

import java.io.Serializable;

public class PageRecord implements Serializable {
	private String beginDate;
	private String endDate;
	private String beginTime;
	private String endTime;
	private String statusType;
	private int status;
	/**
	 * Integer copied from "DBKind"; this class gives its values no meaning.
	 */
	private int dbKind;
	private int year;
	/**
	 * Page number kept as a string, matching "Pageno" in the response, so leading zeros or
	 * non-digit characters survive.
	 */
	private String pageNo;
	private String issueDate;
	/**
	 * Set through setType with no getter here.
	 */
	private int type;
	private String name;
	/**
	 * Boolean copied directly from the response's "AbleToDeleteRejectedPage" field.
	 */
	private boolean ableToDeleteRejectedPage;
	/**
	 * Kept as the int from "IsDaily", while ScheduleEntry holds its daily flag as a boolean.
	 */
	private int isDaily;

	public String getBeginDate() {
		return beginDate;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	
	public void setAbleToDeleteRejectedPage(boolean ableToDeleteRejectedPage) {
		this.ableToDeleteRejectedPage = ableToDeleteRejectedPage;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setDbKind(int dbKind) {
		this.dbKind = dbKind;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStatusType() {
		return statusType;
	}
	
	public void setIsDaily(int isDaily) {
		this.isDaily = isDaily;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public int getDbKind() {
		return dbKind;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public int getYear() {
		return year;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPageNo() {
		return pageNo;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public String getName() {
		return name;
	}
	
	public boolean isAbleToDeleteRejectedPage() {
		return ableToDeleteRejectedPage;
	}
	
	public int getIsDaily() {
		return isDaily;
	}
}
