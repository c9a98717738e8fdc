/*
 * Wraps a list of CarModels in a single field named list.
 */
package com.galvotix.wash.entity;

import java.util.List;

public class CarModelsJson {
	private List<CarModels> list;

	public List<CarModels> getList() {
		return list;
	}

	public void setList(List<CarModels> list) {
		this.list = list;
	}
}
