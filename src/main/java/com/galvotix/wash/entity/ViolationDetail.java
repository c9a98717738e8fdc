/*
 * Holds one record of six strings (shiyou, date, time, area, fen and money) with plain accessors.
 * Nothing is parsed, so number-like values such as money stay text.
 */
package com.galvotix.wash.entity;

public class ViolationDetail {
	private String shiyou;
	private String date;
	private String time;
	private String area;
	private String fen;
	private String money;

	public String getShiyou() {
		return shiyou;
	}

	public void setShiyou(String shiyou) {
		this.shiyou = shiyou;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getFen() {
		return fen;
	}

	public void setFen(String fen) {
		this.fen = fen;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
