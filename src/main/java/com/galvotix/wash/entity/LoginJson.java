/*
 * Holds three strings for a logged-in user (a user id, a logo and a source) with plain accessors
 * and no checks.
 */
package com.galvotix.wash.entity;

public class LoginJson {
	private String userId;
	private String logo;
	private String source;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
