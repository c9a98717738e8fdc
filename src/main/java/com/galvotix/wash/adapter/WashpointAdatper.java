/*
 * Binds a caller-supplied list of wash points to a list view, one row per element showing name,
 * address and distance. The list is kept by reference, not copied, so the count and row contents
 * follow whatever the caller's list holds when the view next asks. Recycled rows reuse the three
 * text views cached in the holder set as the view's tag.
 */
package com.galvotix.wash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvotix.wash.entity.WashPointInfo;
import com.shengda.guangfaszcarwash.R;

import java.util.List;

public class WashpointAdatper extends BaseAdapter{

	private List<WashPointInfo> list;
	private LayoutInflater layouInflater=null;
	public WashpointAdatper(List<WashPointInfo> list,Context context) {
		this.list = list;
		layouInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WashPointInfo getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		ViewHolder holder=null;
		if(v==null){
			v=layouInflater.inflate(R.layout.item_washpoint, null);
			holder=new ViewHolder();
			holder.name=(TextView)v.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_route_node_not_complete);
			holder.address=(TextView)v.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_start_failed);
			holder.dinstance=(TextView)v.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_set_end_failed);
			v.setTag(holder);
		}
		else{
			holder = (ViewHolder) v.getTag();
		}
		// position comes from the list view and is below getCount, which is the list size, so get
		// cannot go out of range unless the list shrinks without the view being refreshed.
		WashPointInfo wpi=list.get(position);
		holder.name.setText(wpi.getName());
		holder.address.setText(wpi.getAddress());
		// The KM suffix is appended by string concatenation, e.g. a distance of 2.5 is shown as
		// 2.5KM.
		holder.dinstance.setText(wpi.getDistance()+"KM");
			
		return v;
	}
	
	class ViewHolder{
		TextView name;
		TextView address;
		TextView dinstance;
	}
}
