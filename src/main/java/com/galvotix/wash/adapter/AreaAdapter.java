/*
 * Feeds a list view one text row per AreaJson, showing each area's value string. getCount and
 * getItem read the list passed to the constructor directly, so the rows always follow that same
 * list.
 */
package com.galvotix.wash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvotix.wash.entity.AreaJson;
import com.shengda.guangfaszcarwash.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

	private Context context;
	private List<AreaJson> areas;

	public AreaAdapter(Context context, List<AreaJson> areas) {
		this.context = context;
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public AreaJson getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A null v means nothing is left to recycle, so item_area is inflated only then. The text
		// is set on every call, so a reused row never keeps an earlier area's name.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_area, parent, false);
		}
		((TextView) v.findViewById(R.id.area_name)).setText(areas.get(position).getValue());
		return v;
	}
}
