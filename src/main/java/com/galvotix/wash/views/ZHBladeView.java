package com.galvotix.wash.views;

import android.content.Context;
import android.util.AttributeSet;

// Index bar over the province names that the violation city list groups by: the provinces of assets/city_wzcx.txt.
public class ZHBladeView extends BladeView {

	private static final String[] PROVINCES = { "河北", "山西", "内蒙古", "辽宁",
			"黑龙江", "上海", "江苏", "浙江", "福建", "山东", "河南", "湖北", "湖南", "广东",
			"海南", "重庆", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏",
			"新疆" };

	public ZHBladeView(Context context) {
		super(context);
		items = PROVINCES;
	}

	public ZHBladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		items = PROVINCES;
	}

	public ZHBladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		items = PROVINCES;
	}
}
