/*
 * Stores one user account with its car details as a LitePal model: extending DataSupport lets
 * instances be saved to and queried from the local database, with each private field as a column.
 * Every field is a plain string, so values such as the car number and city code keep whatever form
 * they were given. The accessors only read and write the fields.
 */
package com.galvotix.wash.entity;

import org.litepal.crud.DataSupport;

public class AccountInfo extends DataSupport {
	private String name;
	private String car_num;
	private String car_style;
	private String img;
	private String city;
	private String city_code;
	private String engine_num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCar_num() {
		return car_num;
	}

	public void setCar_num(String car_num) {
		this.car_num = car_num;
	}

	public String getCar_style() {
		return car_style;
	}

	public void setCar_style(String car_style) {
		this.car_style = car_style;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getEngine_num() {
		return engine_num;
	}

	public void setEngine_num(String engine_num) {
		this.engine_num = engine_num;
	}
}
