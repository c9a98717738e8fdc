/*
 * Shows a sectioned list of cities loaded from a bundled JSON asset and lets the user pick one
 * from the list, through the side index bar or by typing a filter. setContentView wires the views
 * first and then loads the data and adapters. prepareCityList builds the section names and their
 * starting rows, which both the adapter and the side bar use. Typing swaps the full list for a
 * filtered search list, and empty text swaps it back. A pick is written to the parent activity's
 * cityinfo field, and the screen is then closed with onBackPressed.
 */
package com.prirevan.wash.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.galvotix.wash.activity.ViolationActivity;
import com.galvotix.wash.adapter.ZCityAdapter;
import com.galvotix.wash.adapter.ZSearchCityAdapter;
import com.galvotix.wash.entity.ZxcxCitiyInfo;
import com.galvotix.wash.utils.AssetsTool;
import com.galvotix.wash.utils.DataBuffer;
import com.galvotix.wash.utils.JsonParseUtil;
import com.galvotix.wash.utils.L;
import com.galvotix.wash.utils.T;
import com.galvotix.wash.views.PinnedHeaderListView;
import com.galvotix.wash.views.ZHBladeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章查询城市选择 Fragment
 */
public class ViolationCitySelectFragment extends FragmentBase implements
		TextWatcher, OnClickListener {

	private String TAG = ViolationCitySelectFragment.class.getSimpleName();

	private InputMethodManager mInputMethodManager;
	private PinnedHeaderListView mCityListView;
	private ListView mSearchListView;
	private View mCityContainer, mSearchContainer;
	private ImageButton mClearSearchBtn;
	private EditText mSearchEditText;

	/**
	 * Maps a section name to the row where that section starts in the full list; the side bar uses
	 * it to jump.
	 */
	private Map<String, Integer> mIndexer;
	private ZCityAdapter mCityAdapter; // 原城市adapter
	private ZSearchCityAdapter mSearchCityAdapter; // 搜索adapter

	/** 城市数据源 */
	public static List<ZxcxCitiyInfo> mCities = null;
	private List<String> mSections;
	/**
	 * Starting row of each section, in the same order as mSections.
	 */
	private List<Integer> mPositions;
	private Map<String, List<ZxcxCitiyInfo>> mMap;
	private View view;
	private ZHBladeView zhBladeView;

	/**
	 * Handles only MSG_NO_NETWORK by showing a network failure notice; other message codes are
	 * ignored.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			// 网络连接错误
			case DataBuffer.MSG_NO_NETWORK: {
				T.show(parentActivity, "网络连接失败", Toast.LENGTH_SHORT);
			}
				break;

			default:
				break;
			}
		}
	};

	private ViolationActivity parentActivity;

	public ViolationCitySelectFragment() {
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		L.d(TAG, "======onAttach======");
		// The host must be a ViolationActivity, since picks are written to its cityinfo field.
		parentActivity = (ViolationActivity) activity;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		top.setText("城市选择");
		top.setTextSize(20.0f);

		mSearchEditText = (EditText) view
				.findViewById(R.string.nsdk_string_route_plan_lack_data_29);
		mSearchEditText.addTextChangedListener(this);
		mClearSearchBtn = (ImageButton) view
				.findViewById(R.string.nsdk_string_route_plan_lack_data_30);
		mClearSearchBtn.setOnClickListener(this);

		mCityContainer = view
				.findViewById(R.string.nsdk_string_cruise_voice_speed);
		mSearchContainer = view
				.findViewById(R.string.nsdk_string_cruise_voice_camera_open);
		mCityListView = (PinnedHeaderListView) view
				.findViewById(R.string.nsdk_string_cruise_voice_speed_open);
		mCityListView.setEmptyView(view
				.findViewById(R.string.nsdk_string_cruise_voice_speed_close));
		mSearchListView = (ListView) view
				.findViewById(R.string.nsdk_string_cruise_voice_camera_close);
		mSearchListView.setEmptyView(view
				.findViewById(R.string.nsdk_string_cruise_voice_safe));
		mSearchContainer.setVisibility(View.GONE);

		zhBladeView = (ZHBladeView) view
				.findViewById(R.string.nsdk_string_cruise_voice_camera);
		zhBladeView
				.setOnItemClickListener(new ZHBladeView.OnItemClickListener() {

					@Override
					public void onItemClick(String s) {
						// Letters with no matching section are ignored; a match scrolls to the
						// first row of that section.
						if (mIndexer.get(s) != null)
							mCityListView.setSelection(mIndexer.get(s));
					}
				});

		mSearchListView.setOnTouchListener(new View.OnTouchListener() {
			// Returns false so the list still receives the touch for scrolling and item clicks.
			public boolean onTouch(View v, MotionEvent event) {
				// 搜索结果Listview 触摸时，隐藏输入法
				mInputMethodManager.hideSoftInputFromWindow(
						mSearchEditText.getWindowToken(), 0);
				return false;
			}
		});

		mCityListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						L.d(TAG,
								"citylist====="
										+ mCityAdapter.getItem(position)
												.toString());
						// 传值给父类
						if (position != -1) {
							ZxcxCitiyInfo zci = (ZxcxCitiyInfo) mCityListView
									.getAdapter().getItem(position);

							// The choice is stored on the parent before onBackPressed, so it is
							// already set when this screen is popped.
							parentActivity.cityinfo = zci;
							parentActivity.onBackPressed();
						}
					}
				});

		mSearchListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						L.d(
								TAG,
								"searchlist==="
										+ mSearchCityAdapter.getItem(position)
												.toString());

						if (position != -1) {
							ZxcxCitiyInfo zci = (ZxcxCitiyInfo) mSearchListView
									.getAdapter().getItem(position);

							// The search list hands back its pick the same way as the full list.
							parentActivity.cityinfo = zci;
							parentActivity.onBackPressed();
						}
					}
				});
	}

	/**
	 * Must run after initView, because it attaches the adapter to mCityListView found there. It
	 * also creates mInputMethodManager, which the listeners use later.
	 */
	private void initDatas() {
		// 准备数据源
		prepareCityList();
		mInputMethodManager = (InputMethodManager) parentActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		mCityAdapter = new ZCityAdapter(parentActivity, mCities, mMap,
				mSections, mPositions);
		mCityListView.setAdapter(mCityAdapter);
		// The same adapter object also receives the list's scroll events.
		mCityListView.setOnScrollListener(mCityAdapter);
		mCityListView.setPinnedHeaderView(LayoutInflater.from(parentActivity)
				.inflate(R.layout.nsdk_layout_rg_exitdialog_text, mCityListView, false));
	}

	/** 准备数据 */
	private void prepareCityList() {

		AssetsTool at = new AssetsTool(parentActivity, "city_wzcx.txt");
		String result = at.readAssert();
		try {
			JSONObject jo = new JSONObject(result);
			// Parses the asset JSON into a map from section name to the cities in that section.
			mMap = JsonParseUtil.parseWzcxCityInfo(parentActivity, jo);

		} catch (JSONException e) {
			e.printStackTrace();
			T.showLong(parentActivity, e.getMessage());

			L.d(TAG, "json 解析错误==" + e.getMessage());
		}
		// 新建索引

		mSections = new ArrayList<String>();
		mPositions = new ArrayList<Integer>();
		mIndexer = new HashMap<String, Integer>();
		// Sections follow the iteration order of the map returned by the parser.
		Set<String> keySet = mMap.keySet();
		for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
			String key = (String) it.next();
			Log.d(TAG, " prepare   ---key=====" + key);
			mSections.add(key);
		}
		// Running row count. For example, sections A with 3 cities and B with 2 give A→0 and B→3
		// in mIndexer, and mPositions [0, 3].
		int zposition = 0;
		for (int i = 0, N = mSections.size(); i < N; i++) {
			mIndexer.put(mSections.get(i), zposition);
			mPositions.add(zposition);
			zposition += mMap.get(mSections.get(i)).size();
		}
	}

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container) {

		// The layout comes from the app's own resource class, unlike the other resources used
		// here.
		view = inflater.inflate(com.shengda.guangfaszcarwash.R.layout.selecte_city_fragment, container, false);
		initView();
		initDatas();

		return view;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.string.nsdk_string_route_plan_lack_data_30:
			// Clearing the text triggers onTextChanged with empty text, which hides the search
			// list and shows the full list again.
			if (!TextUtils.isEmpty(mSearchEditText.getText().toString())) {
				mSearchEditText.setText("");

				// 隐藏键盘
				mInputMethodManager.hideSoftInputFromWindow(
						mSearchEditText.getWindowToken(), 0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every change builds a fresh search adapter over the shared mCities list and filters it
		// with the whole current text, not just the changed characters.
		L.d(TAG, "===============ontextChanged===start=" + start + " s=="
				+ s + "  befored==" + before + "  count==" + count);

		mSearchCityAdapter = new ZSearchCityAdapter(parentActivity, mCities);

		mSearchListView.setAdapter(mSearchCityAdapter);
		mSearchListView.setTextFilterEnabled(true);
		// The filtered view appears only for non-empty text and at least one city; otherwise the
		// full list is shown.
		if (mCities.size() >= 1 && !TextUtils.isEmpty(s)) {
			mClearSearchBtn.setVisibility(View.VISIBLE);
			mCityContainer.setVisibility(View.INVISIBLE);
			mSearchContainer.setVisibility(View.VISIBLE);

			if (mSearchCityAdapter != null) {
				if (mSearchCityAdapter.getFilter() != null)
					mSearchCityAdapter.getFilter().filter(s);
				else
					T.showLong(parentActivity,
							"mSearchCityAdapter.getFilter()  ====is  null");
			} else {
				T.showLong(parentActivity,
						"mSearchCityAdapter  ====is  null");
			}
		} else {
			mCityContainer.setVisibility(View.VISIBLE);
			mSearchContainer.setVisibility(View.INVISIBLE);
			mClearSearchBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Fires after each edit; the keyboard is hidden whenever the box becomes empty, including
		// after the clear button.
		if (TextUtils.isEmpty(s)) {
			// 隐藏键盘
			mInputMethodManager.hideSoftInputFromWindow(
					mSearchEditText.getWindowToken(), 0);
		}
	}

}
