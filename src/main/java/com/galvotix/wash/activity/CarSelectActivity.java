/*
 * Picker that downloads the car-model list and shows it grouped by first letter in a pinned-header
 * list with a letter index bar. The tapped model is returned to the caller with RESULT_OK.
 * requestcarModels shows a progress dialog and posts the request. On success Gson parses the
 * response into CarModelsJson, and the list is sorted by CarModels' natural order. initList then
 * builds the letter groups and row offsets used by the adapter and the index bar. The back arrow
 * finishes without setting a result.
 */
package com.galvotix.wash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.galvotix.wash.adapter.CarSelectAdapter;
import com.galvotix.wash.entity.CarModels;
import com.galvotix.wash.entity.CarModelsJson;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.VolleyHelper;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.views.BladeView;
import com.galvotix.wash.views.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CarSelectActivity extends BaseAcitivity {
	private PinnedHeaderListView listview;
	private List<CarModels> modles;
	/**
	 * map holds each first letter's models, and first_char holds the letters in first-seen order.
	 * mIndexer maps a letter to the row where its group starts, and mPositions holds the same
	 * start rows in letter order.
	 */
	private Map<String, List<CarModels>> map;
	private List<String> first_char;
	private Map<String, Integer> mIndexer;
	private List<Integer> mPositions;
	private BladeView bladeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewInBase(R.layout.nsdk_layout_rg_hud_dialog);
		initviews();
		requestcarModels();
	}

	private void initviews() {
		title.setText("车型");
		title.setTextSize(20);
		im_top_left
				.setImageResource(R.drawable.nsdk_drawable_common_ic_set_point_blue);
		im_top_right.setVisibility(View.GONE);
		rl
				.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_front);
		listview = (PinnedHeaderListView) findViewById(R.string.nsdk_string_rg_menu_speed_tip);
		bladeView = (BladeView) findViewById(R.string.nsdk_string_rg_menu_its_switch);
		im_top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void requestcarModels() {
		DialogTool.startProgressDialog(this);
		// Index 10 selects the car-model endpoint that NetMess appends to the base address.
		String url = NetMess.getAddress(10,
				"http://203.0.113.10:8042/WashPlatform/gj!");
		// The POST sends no JSON body; the callbacks run on the main thread, so they can touch
		// views directly.
		JsonObjectRequest jsq = new JsonObjectRequest(Request.Method.POST, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The progress dialog is stopped in both the success and the error
						// callback, so it never stays open after the request ends.
						DialogTool.stopProgressDialog();
						System.out.println(response.toString());
						Gson gs = new Gson();
						CarModelsJson cmj = gs.fromJson(response.toString(),
								CarModelsJson.class);
						modles = cmj.getList();
						// The offsets built in initList only match list rows if this ordering
						// keeps models with the same first letter next to each other.
						Collections.sort(modles);
						initList();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DialogTool.stopProgressDialog();
					}
				});
		VolleyHelper.getInstance(this).addRequst(jsq);
	}

	private void initList() {
		map = new HashMap<String, List<CarModels>>();
		first_char = new ArrayList<String>();
		String letter = "";
		mIndexer = new HashMap<String, Integer>();
		mPositions = new ArrayList<Integer>();

		for (CarModels model : modles) {
			letter = model.getFirstLetter();
			if (!first_char.contains(letter)) {
				first_char.add(letter);
			}
			if (map.keySet().contains(letter)) {
				map.get(letter).add(model);
			} else {
				List<CarModels> _models = new ArrayList<CarModels>();
				_models.add(model);
				map.put(letter, _models);
			}
		}
		// Each group's start row is the sum of the earlier group sizes. For example, A with 3
		// models, B with 2 and C with 4 gives 0, 3 and 5.
		int zposition = 0;
		System.out.println(map.toString());
		for (int i = 0; i < first_char.size(); i++) {
			mIndexer.put(first_char.get(i), zposition);
			mPositions.add(zposition);
			zposition += map.get(first_char.get(i)).size();
		}
		System.out.println(mIndexer.toString());
		System.out.println(mPositions.toString());
		CarSelectAdapter csa = new CarSelectAdapter(modles, this, mPositions,
				first_char, map);
		listview.setAdapter(csa);
		listview.setOnScrollListener(csa);
		listview.setPinnedHeaderView(LayoutInflater.from(this).inflate(
				com.shengda.guangfaszcarwash.R.layout.item_top, listview, false));
		bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {

			@Override
			public void onItemClick(String s) {
				// Tapping a letter that has no models leaves the list where it is.
				if (mIndexer.get(s) != null) {
					listview.setSelection(mIndexer.get(s));
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != -1) {
					// The model at the tapped row is returned under the "result" key, which
					// CarInfoActivity.onActivityResult reads as a Serializable.
					CarModels cm = (CarModels) listview.getAdapter().getItem(position);
					Intent intent = new Intent();
					intent.putExtra("result", cm);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
	}
}
