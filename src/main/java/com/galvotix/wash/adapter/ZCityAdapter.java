/*
 * Shows cities in sections, with a label on the first row of each section and a pinned header that
 * follows scrolling. A flat position maps to a section by binary search over mPositions, then to a
 * city by its offset into the map list stored under that section's name. getCount uses the
 * separate cities list, so its size must equal the total of the map's lists. mPositions must be
 * sorted ascending, with one start for each entry of mSections.
 */
package com.galvotix.wash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galvotix.wash.entity.ZxcxCitiyInfo;
import com.galvotix.wash.views.PinnedHeaderListView;
import com.shengda.guangfaszcarwash.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * City list in province sections with pinned headers, laid out as CarSelectAdapter lays out car
 * brands: mPositions holds each section's first position, mSections its province name.
 */
public class ZCityAdapter extends BaseAdapter implements SectionIndexer,
		PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
	private class ViewHolder {
		TextView top;
		TextView name;
	}

	private Context context;
	private List<ZxcxCitiyInfo> cities;
	private Map<String, List<ZxcxCitiyInfo>> map;
	private List<String> mSections;
	private List<Integer> mPositions;

	public ZCityAdapter(Context context, List<ZxcxCitiyInfo> cities,
			Map<String, List<ZxcxCitiyInfo>> map, List<String> mSections,
			List<Integer> mPositions) {
		this.context = context;
		this.cities = cities;
		this.map = map;
		this.mSections = mSections;
		this.mPositions = mPositions;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public ZxcxCitiyInfo getItem(int position) {
		// Example: with mPositions [0, 5, 9], position 7 falls in section 1, which starts at 5, so
		// this returns entry 2 of that section's list.
		int section = getSectionForPosition(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
			holder = new ViewHolder();
			holder.top = (TextView) convertView.findViewById(R.id.city_top);
			holder.name = (TextView) convertView.findViewById(R.id.city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only a section's first row shows the top label, so each group's name appears once. A
		// recycled row that was once a first row gets its label hidden again here.
		if (getPositionForSection(section) == position) {
			holder.top.setVisibility(View.VISIBLE);
			holder.top.setText(mSections.get(section));
		} else
			holder.top.setVisibility(View.GONE);
		holder.name.setText(getItem(position).getCityName());
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView has its header updated; on any other list this callback does
		// nothing.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// 0: hidden, 1: shown, 2: pushed up by the next section
		if (position < 0 || position >= getCount()) {
			return 0;
		}
		// With mPositions [0, 5, 9], position 4 sees the next section start at 5, so it is that
		// section's last row and gets state 2. In the final section the lookup past the end
		// returns -1, so that section never reports 2.
		int nextSectionPosition = getPositionForSection(getSectionForPosition(position) + 1);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		String title = mSections.get(getSectionForPosition(position));
		((TextView) header
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error))
				.setText(title);
	}

	@Override
	public Object[] getSections() {
		return mSections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// An out-of-range section gives -1, which getPinnedHeaderState reads as "no next section".
		return (section >= 0 && section < mPositions.size()) ? mPositions
				.get(section) : -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		// A hit means position starts a section. A miss returns -(insertion point) - 1, so -index
		// - 2 is the insertion point minus one: the section whose start lies just below position.
		// Example: mPositions [0, 5, 9] and position 7 give -3, then 1.
		int index = Arrays.binarySearch(mPositions.toArray(), position);
		return index >= 0 ? index : -index - 2;
	}
}
