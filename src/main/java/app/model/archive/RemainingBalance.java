/*
 * Holds one balance row as three strings: a status and two remaining values, one up to the month
 * or period and one up to the year.
 */
package app.model.archive;

public class RemainingBalance {

	private String status;
	/**
	 * Copied as text from the JSON key RemainUptoMonthOrPeriod with no numeric parsing.
	 */
	private String remainUptoMonth;
	private String remainUptoYear;
	
	
	
	public String getRemainUptoMonth() {
		return remainUptoMonth;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemainUptoYear() {
		return remainUptoYear;
	}

	public void setRemainUptoMonth(String remainUptoMonth) {
		this.remainUptoMonth = remainUptoMonth;
	}

	public void setRemainUptoYear(String remainUptoYear) {
		this.remainUptoYear = remainUptoYear;
	}
	
}
