/*
 * Describes a car brand by name, icon and first letter. It is Serializable and orders by
 * firstLetter, so sorting a list groups brands by that letter.
 */
package com.galvotix.wash.entity;

import java.io.Serializable;

public class CarModels implements Serializable, Comparable<CarModels> {
	private String brandName;
	private String iconImage;
	private String firstLetter;

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getIconImage() {
		return iconImage;
	}

	public void setIconImage(String iconImage) {
		this.iconImage = iconImage;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	@Override
	public int compareTo(CarModels another) {
		// This is a plain String comparison by char values, so it is case-sensitive: "B" sorts
		// before "a". Both letters must be non-null.
		return firstLetter.compareTo(another.getFirstLetter());
	}
}
