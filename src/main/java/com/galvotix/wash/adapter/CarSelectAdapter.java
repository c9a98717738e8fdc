/*
 * Lists car brands grouped into lettered sections and keeps a pinned section header at the top.
 * mSections holds the section titles in order, mPositions holds the flat start index of each
 * section, and map holds the brand list for each title. Every flat position is translated into a
 * section plus an offset inside it. Each row shows the brand name, a logo loaded through Volley's
 * ImageLoader with a BitmapCache, and an inline header on the first row of its section. As scroll
 * listener, the adapter has PinnedHeaderListView reconfigure its header for the first visible
 * item.
 */
package com.galvotix.wash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.galvotix.wash.entity.CarModels;
import com.galvotix.wash.net.VolleyHelper;
import com.galvotix.wash.utils.BitmapCache;
import com.galvotix.wash.views.PinnedHeaderListView;
import com.shengda.guangfaszcarwash.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CarSelectAdapter extends BaseAdapter implements SectionIndexer,
		PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
	private class ViewHolder {
		TextView top;
		TextView name;
		ImageView im;
	}

	/**
	 * getCount uses cms, but rows are read from map, so cms.size() must equal the total size of
	 * all section lists.
	 */
	private List<CarModels> cms;
	private Context context;
	/**
	 * Ascending start positions, one per section and parallel to mSections; the binary search in
	 * getSectionForPosition depends on this ascending order.
	 */
	private List<Integer> mPositions;
	private List<String> mSections;
	private Map<String, List<CarModels>> map;
	private ImageLoader mImageLoader;

	public CarSelectAdapter(List<CarModels> cms, Context context,
			List<Integer> mPositions, List<String> mSections,
			Map<String, List<CarModels>> map) {
		super();
		this.cms = cms;
		this.context = context;
		this.mPositions = mPositions;
		this.mSections = mSections;
		this.map = map;
		// One ImageLoader per adapter, sharing the request queue returned by VolleyHelper.
		mImageLoader = new ImageLoader(VolleyHelper.getInstance(context)
				.getRequestQueue(), new BitmapCache());
	}

	@Override
	public int getCount() {
		return cms.size();
	}

	@Override
	public CarModels getItem(int position) {
		int section = getSectionForPosition(position);
		// The offset within the section is the position minus the section's first position.
		return map.get(mSections.get(section)).get(
				position - getPositionForSection(section));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_carmodels, null);
			holder = new ViewHolder();
			holder.im = (ImageView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_nav_node_home);
			holder.top = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_nav_node_my_position);
			holder.name = (TextView) convertView
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_nav_node_company);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The inline letter shows only on a section's first row. Because convertViews are
		// recycled, it has to be hidden explicitly on every other row.
		if (getPositionForSection(section) == position) {
			holder.top.setVisibility(View.VISIBLE);
			holder.top.setText(mSections.get(section));
		} else
			holder.top.setVisibility(View.GONE);

		CarModels cm = map.get(mSections.get(section)).get(
				position - getPositionForSection(section));
		if (cm != null) {
			holder.name.setText(cm.getBrandName());
			// The logo URL is a fixed server path followed by the model's icon file name. The same
			// drawable serves as both placeholder and error image.
			String url = "http://203.0.113.10:8042/CarPlatform/CARLOGO/" + cm.getIconImage();
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.im,
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_trafficlightcamera,
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_trafficlightcamera);
			mImageLoader.get(url, listener);
		}
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public int getPinnedHeaderState(int position) {

		int realPosition = position;
		// 0: 隐藏, 1: 显示, 2: 被下一个分组顶起
		if (realPosition < 0
				|| (position >= this.getCount())) {
			return 0;
		}
		// Returns 0 to hide the header outside the data, 2 on the last row of a section so the
		// next header can push it up, and 1 otherwise. Example: with mPositions [0,3,7], position
		// 2 is in section 0, the next section starts at 3, and 2 == 3-1, so the result is 2.
		int section = getSectionForPosition(realPosition);
		// For the last section, getPositionForSection(section + 1) returns -1, so its final row
		// never gets state 2.
		int nextSectionPosition = getPositionForSection(section + 1);
		if (nextSectionPosition != -1
				&& realPosition == nextSectionPosition - 1) {
			return 2;
		}
		return 1;

	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int realPosition = position;
		int section = getSectionForPosition(realPosition);
		// The title comes from the section containing the given position and is shown uppercased.
		String title = (String) getSections()[section];
		((TextView) header
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error))
				.setText(title.toUpperCase());

	}

	@Override
	public Object[] getSections() {
		return mSections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		return (section >= 0 && section < mPositions.size()) ? mPositions
				.get(section) : -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= this.getCount()) {
			return -1;
		}

		// Arrays.binarySearch returns the index on an exact match and -(insertion point)-1
		// otherwise, so -index-2 is the section that began before position. Example: with
		// mPositions [0,3,7] and position 5, the insertion point is 2, index is -3, and the result
		// is 1.
		int index = Arrays.binarySearch(mPositions.toArray(), position);
		return index >= 0 ? index : -index - 2;
	}

}
