/*
 * Serves an array of drawable resource ids, one page per entry, inflating item_leading and setting
 * its ImageView from the id at that position. getItem returns the raw resource id, the item id is
 * the position itself, and an empty array gives no pages.
 */
package com.galvotix.wash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.shengda.guangfaszcarwash.R;

public class LeadingAdapter extends BaseAdapter {

	private Context context;
	private Integer[] images;

	public LeadingAdapter(Context context, Integer[] images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Integer getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// Inflation happens only when no recycled view is offered. The image is set on every call,
		// so a reused view always shows the picture for the current position.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_leading, parent, false);
		}
		((ImageView) v.findViewById(R.id.leading_image)).setImageResource(images[position]);
		// The join button shows only on the last page, where LeadingActivity wires it.
		v.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_network_unconnected)
				.setVisibility(position == images.length - 1 ? View.VISIBLE : View.GONE);
		return v;
	}
}
