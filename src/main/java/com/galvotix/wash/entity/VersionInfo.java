/*
 * Holds the result of a version check: whether an update is needed, a download location, a
 * description and a version string.
 */
package com.galvotix.wash.entity;

public class VersionInfo {
	/**
	 * A primitive boolean, so a value that was never set reads as false and signals no update.
	 */
	private boolean needUpdate;
	private String downloadUrl;
	private String description;
	private String version;

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
