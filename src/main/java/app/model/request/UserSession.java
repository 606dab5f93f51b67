package app.model.request;

import app.attendance.codes.ApprovalAction;

/**
 * Plain holder of session fields; every setter stores its argument as given, with no check or
 * copy.
 */
public class UserSession {

	private String name;
	private String code;
	private String type;
	private String region;
	private String label;
	private String value;
	/**
	 * The only typed field; every other field stays a string.
	 */
	private ApprovalAction profile;

	public String getName() {
		return name;
	}

	public void setProfile(ApprovalAction profile) {
		this.profile = profile;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getLabel() {
		return label;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public ApprovalAction getProfile() {
		return profile;
	}

	public String getValue() {
		return value;
	}

}
