/*
 * Binds a list of ViolationDetail records to rows showing reason, date, time, location, points and
 * fine. The inflater is created once from the constructor's context, and the list is kept by
 * reference, so changes the caller makes appear after notifyDataSetChanged.
 */
package com.galvotix.wash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvotix.wash.entity.ViolationDetail;
import com.shengda.guangfaszcarwash.R;

import java.util.List;

public class ViolationDetailAdapter extends BaseAdapter {
	private List<ViolationDetail> wzcxList;
	private LayoutInflater inflater;

	public ViolationDetailAdapter(Context context,
			List<ViolationDetail> wzcxList) {
		inflater = LayoutInflater.from(context);
		this.wzcxList = wzcxList;
	}

	@Override
	public int getCount() {
		return wzcxList.size();
	}

	@Override
	public ViolationDetail getItem(int position) {
		return wzcxList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// New rows are inflated without a parent and their six TextViews are cached in a
		// ViewHolder tag. Recycled rows skip the lookups and only rebind the text.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_wzcx_details, null);

			viewHolder.shiyou = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_wrong_coord);
			viewHolder.date = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_low_version);
			viewHolder.time = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_wrong_version);
			viewHolder.area = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_no_stop);
			viewHolder.fen = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_start_deviate);
			viewHolder.fk = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_fail_calc_cancel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, so a recycled row never keeps text from an earlier
		// item. The fk view shows getMoney.
		ViolationDetail wzcxInfo = wzcxList.get(position);
		viewHolder.shiyou.setText(wzcxInfo.getShiyou());
		viewHolder.date.setText(wzcxInfo.getDate());
		viewHolder.time.setText(wzcxInfo.getTime());
		viewHolder.area.setText(wzcxInfo.getArea());
		viewHolder.fen.setText(wzcxInfo.getFen());
		viewHolder.fk.setText(wzcxInfo.getMoney());
		return convertView;
	}

	/**
	 * Being a static nested class, the holder keeps no reference to the adapter instance.
	 */
	static class ViewHolder {
		TextView shiyou;
		TextView date;
		TextView time;
		TextView area;
		TextView fen;
		TextView fk;
	}
}
