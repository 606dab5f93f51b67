/*
 * Minimal code-and-name pair implementing NamedItem; both fields read as 0 and null until set.
 */
package data.schedule;

import response.NamedItem;

public class CodeName implements NamedItem {
	private int code;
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
}
