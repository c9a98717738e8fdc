/*
 * Describes a wash point by name, address, telephone, coordinates, distance and shop id, all as
 * strings. It is Serializable and sorts by distance, so a sorted list runs from the smallest
 * distance up.
 */
package com.galvotix.wash.entity;

import java.io.Serializable;

public class WashPointInfo implements Serializable, Comparable<WashPointInfo> {
	private String name;
	private String address;
	private String telephone;
	/**
	 * Coordinates are kept as text and must be parsed before any numeric use.
	 */
	private String latitude;
	private String longitude;
	private String distance;
	private String shopId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	// 距离近的排在前面
	@Override
	public int compareTo(WashPointInfo another) {
		// distance must parse as a number in both objects, or parseDouble throws and the sort
		// stops. Example: "0.8" against "1.5" gives a negative result, so the 0.8 entry comes
		// first.
		return Double.compare(Double.parseDouble(distance), Double.parseDouble(another.getDistance()));
	}
}
