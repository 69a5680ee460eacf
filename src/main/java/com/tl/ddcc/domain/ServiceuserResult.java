/*
 * Holds one profile as strings beside BaseResult's status fields. age, level and sex are text
 * rather than numbers or enums, so callers parse or map them. Every field is null until its setter
 * runs.
 */
package com.tl.ddcc.domain;

public class ServiceuserResult extends BaseResult {
	private String idcard;
	private String mobile;
	private String photo;
	private String username;
	private String worknum;
	/**
	 * age and level must be parsed before any comparison; null means the value was never set.
	 */
	private String age;
	private String level;
	private String sex;

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getWorknum() {
		return worknum;
	}

	public void setWorknum(String worknum) {
		this.worknum = worknum;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
