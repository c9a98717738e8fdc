package com.galvotix.wash.views;

import android.content.Context;
import android.util.AttributeSet;

// Index bar over the province names that the violation city list groups by.
public class ZHBladeView extends BladeView {

	private static final String[] PROVINCES = { "北京", "天津", "河北", "山西",
			"内蒙古", "辽宁", "吉林", "黑龙江", "上海", "江苏", "浙江", "安徽", "福建",
			"江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川",
			"贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆" };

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
