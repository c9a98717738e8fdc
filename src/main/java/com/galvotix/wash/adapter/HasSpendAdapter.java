/*
 * Shows the user's used wash orders as rows of merchant name, use time and activity name, read
 * directly from the Order list given to the constructor. sources and sourcesName map a source code
 * to a display name by shared index. getResource reads the saved code from the "loginInfo"
 * preferences, and getReourceName looks up the name for a code.
 */
package com.galvotix.wash.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvotix.wash.entity.Order;
import com.shengda.guangfaszcarwash.R;

import java.util.List;

public class HasSpendAdapter extends BaseAdapter {

	private List<Order> os;
	private Context context;
	/**
	 * Parallel to sourcesName, index for index, so both arrays must keep the same length and
	 * order. Several codes map to the same display name.
	 */
	private String[] sources = { "ZHBJFH", "SDQC", "MSYH", "GFHZ", "GF",
			"CESHI", "JSTB", "CMBCAPP", "SDTEST" };
	private String[] sourcesName = { "甲银行洗车", "乙汽车洗车", "丙银行洗车",
			"丁银行洗车", "丁银行洗车", "测试洗车", "戊保险洗车", "丙银行洗车", "测试洗车" };

	private class ViewHolder {
		TextView name;
		TextView date;
		TextView act;
	}

	public HasSpendAdapter(Context context, List<Order> os) {
		this.os = os;
		// Printing the size dereferences os, so a null list fails here, at construction.
		System.out.println(os.size());
		this.context = context;
	}

	@Override
	public int getCount() {
		return os.size();
	}

	@Override
	public Order getItem(int position) {
		return os.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated once and their child views are cached in the tag; recycled views
		// reuse the cached holder and skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_has_spend, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_node_my_pos);
			holder.date = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_map_point);
			holder.act = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_start_or_dest_invalid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(os.get(position).getRelaMerchantName());
		holder.date.setText(os.get(position).getUseTime());
		holder.act.setText(os.get(position).getActivityName());
		return convertView;
	}

	private String getReourceName(String resource) {
		String name = "";
		// A linear search using TextUtils.equals, which accepts null. An unknown or null code
		// gives an empty string.
		for (int i = 0; i < sources.length; i++) {
			if (TextUtils.equals(resource, sources[i])) {
				name = sourcesName[i];
				break;
			}
		}
		return name;
	}

	private String getResource() {
		// Mode 0 is MODE_PRIVATE, and a missing "source" key yields an empty string.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"loginInfo", 0);

		String source = sharedPreferences.getString("source", "");

		return source;
	}
}
