/*
 * Groups six text fields and one ApprovalAction so that callers can fill them one at a time and
 * read them back later; any field that was never set reads as null.
 */
package app.model.request;

import app.attendance.codes.ApprovalAction;

/**
 * Plain holder of request fields; every setter stores its argument as given, with no check or
 * copy.
 */
public class RequestOperation {

	/**
	 * The page number is kept as text, and nothing here parses it or checks that it is a number.
	 */
	private String pageNo;
	private String adminPerno;
	private String status;
	private String year;
	private String reasonOfAdmin;
	private String requestType;
	/**
	 * This is the only field that is not a String.
	 */
	private ApprovalAction requestState;

	public String getPageNo() {
		return pageNo;
	}

	public void setRequestState(ApprovalAction requestState) {
		this.requestState = requestState;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getAdminPerno() {
		return adminPerno;
	}

	public void setAdminPerno(String adminPerno) {
		this.adminPerno = adminPerno;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getReasonOfAdmin() {
		return reasonOfAdmin;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public ApprovalAction getRequestState() {
		return requestState;
	}

	public String getRequestType() {
		return requestType;
	}

}
