/*
 * Supplies a list view with a fixed catalogue of eight wash services, one row per service showing
 * its name and price. Both values come from two parallel arrays read at the same index. getView
 * inflates the row layout only when no recycled view is passed in, and caches the two text views
 * in a holder stored as the view's tag.
 */
package com.galvotix.wash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvotix.wash.entity.WashSer;
import com.shengda.guangfaszcarwash.R;

import java.util.List;

public class WashSerAdapter extends BaseAdapter {

	private List<WashSer> lis;
	private Context ct;
	/**
	 * names and prices are parallel arrays, so prices[i] is shown beside names[i], e.g. position 0
	 * shows 33.0. getCount uses only names, so prices must be at least as long or getView throws.
	 */
	private String[] names= new String[]{"洗车(五座以下)","汽车桑拿(五座以下)","普通打蜡(五座以下)","机器抛光(五座以下)","洗车(五座到七座)","汽车桑拿(五座到七座)","普通打蜡(五座到七座)","机器抛光(五座到七座)"};
	private String[] prices=new String[]{"33.0","118.0","125.0","338.0","40.0","118.0","145.0","428.0"};
	
	public WashSerAdapter(Context ct){
		this.ct=ct;		
	}
	
	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public String getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder=null;
		if(v==null){
			v=LayoutInflater.from(ct).inflate(R.layout.item_service, null);
			holder=new ViewHolder();
			holder.service=(TextView)v.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_error);
			holder.price=(TextView)v.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_loc_invalid);
			v.setTag(holder);
		}
		else{
			holder=(ViewHolder) v.getTag();
		}
		holder.service.setText(names[position]);
		holder.price.setText(prices[position]);
		return v;
	}

	private class ViewHolder{
		TextView service;
		TextView price;
	}
}
