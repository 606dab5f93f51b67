/*
 * Holds one lookup entry as a display name and a string code, exposing the name through NamedItem.
 */
package app.lookup;

import response.NamedItem;

public class LookupItem implements NamedItem {

	private String name;
	private String code;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
}
