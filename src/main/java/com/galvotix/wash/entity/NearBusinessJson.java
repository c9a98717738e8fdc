/*
 * Wraps a list of WashPointInfo entries in a single field named list.
 */
package com.galvotix.wash.entity;

import java.util.List;

public class NearBusinessJson {
	private List<WashPointInfo> list;

	public List<WashPointInfo> getList() {
		return list;
	}

	public void setList(List<WashPointInfo> list) {
		this.list = list;
	}
}
