/*
 * Code-and-name pair implementing NamedItem, plus an integer daily flag kept in the int form read
 * from "IsDaily" rather than as a boolean.
 */
package data.schedule;

import response.NamedItem;

public class Category implements NamedItem {
	private int code;
	private int isDaily;
	private String name;

	@Override
	public String getName() {
		return name;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDaily(int isDaily) {
		this.isDaily = isDaily;
	}

	public int getDaily() {
		return isDaily;
	}
}
