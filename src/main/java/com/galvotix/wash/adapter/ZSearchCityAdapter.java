/*
 * Lists cities by name and narrows them with a substring filter. allCities keeps the full list
 * while cities is what the rows show; both start as the same list. publishResults replaces cities
 * with each new result list, and every search scans allCities, so each search starts from the full
 * set.
 */
package com.galvotix.wash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galvotix.wash.entity.ZxcxCitiyInfo;
import com.shengda.guangfaszcarwash.R;

import java.util.ArrayList;
import java.util.List;

public class ZSearchCityAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private List<ZxcxCitiyInfo> allCities;
	private List<ZxcxCitiyInfo> cities;

	public ZSearchCityAdapter(Context context, List<ZxcxCitiyInfo> cities) {
		this.context = context;
		this.allCities = cities;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public ZxcxCitiyInfo getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
			// Search rows reuse the city layout but never show its section label. The label is
			// hidden once, at inflation, and recycled rows keep it hidden.
			v.findViewById(R.id.city_top).setVisibility(View.GONE);
		}
		((TextView) v.findViewById(R.id.city_name)).setText(cities.get(position).getCityName());
		return v;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<ZxcxCitiyInfo> found = new ArrayList<ZxcxCitiyInfo>();
				// The match is a case-sensitive substring test on the city name, and an empty
				// constraint matches every city. Filter runs this method on a worker thread.
				for (ZxcxCitiyInfo city : allCities) {
					if (city.getCityName().contains(constraint)) {
						found.add(city);
					}
				}
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				cities = (List<ZxcxCitiyInfo>) results.values;
				// Filter runs this on the UI thread, where the list rebinds to the new cities
				// list.
				notifyDataSetChanged();
			}
		};
	}
}
