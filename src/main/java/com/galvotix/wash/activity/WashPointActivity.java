/*
 * Finds the device's location once, asks the server which cities are served, matches the located
 * city to get a city code, loads that city's areas into a dropdown popup, and then loads the wash
 * points for the chosen area. Each Volley response is passed through createMyReqSuccessListener to
 * the handler, tagged with the same request code (8, 20 or 5) that built its URL. The handler
 * chains the calls in that order: 8 starts 20, and 20 starts 5. Wash points get a distance from
 * the user's position and are shown both as map markers and in a sorted pull-to-refresh list.
 * Location fields, cityCode, cityAreaCode, the page counter and the refresh flags are shared
 * between the listeners, the handler and the click callbacks.
 */
package com.galvotix.wash.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.galvotix.wash.adapter.AreaAdapter;
import com.galvotix.wash.adapter.WashpointAdatper;
import com.galvotix.wash.entity.AccessCity;
import com.galvotix.wash.entity.AccessCityJson;
import com.galvotix.wash.entity.AreaJson;
import com.galvotix.wash.entity.AreasJson;
import com.galvotix.wash.entity.NearBusinessJson;
import com.galvotix.wash.entity.WashPointInfo;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.VolleyHelper;
import com.galvotix.wash.request.CityAreaRequest;
import com.galvotix.wash.request.WashpointRequest;
import com.galvotix.wash.utils.DataBuffer;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.L;
import com.galvotix.wash.utils.SharePrefernaceFactory;
import com.galvotix.wash.utils.T;
import com.galvotix.wash.utils.ToastShow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shengda.guangfaszcarwash.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 洗车网点
 * 
 * <br/>
 * <br/>
 * 
 * 未用Fargment
 */
public class WashPointActivity extends BaseAcitivity implements
		OnClickListener {
	private static final String TAG = WashPointActivity.class.getSimpleName();
	private PullToRefreshListView ptr_listview;
	private RelativeLayout washpoint_map;
	private RelativeLayout washpoint_bottom;
	private ImageView detailImage;
	private TextView wash_name;
	private TextView wash_address;
	private ImageView navImage;

	private View popview;
	private ImageView locImage;
	private Gson gson;
	private String cityCode;
	private String loc_city;

	private MapView mMapView = null;
	private BaiduMap mBdMap = null;
	BitmapDescriptor normalIcon;
	BitmapDescriptor selectedIcon;
	BitmapDescriptor myLocationIcon;
	private LocationClient mlocationclient;
	/**
	 * Created when the field is initialised; its callback writes latitude, longitude and loc_city,
	 * which the request chain and distance math read later.
	 */
	private BDLocationListener mBDlocationlistern = new MyLocationListener();

	/**
	 * Only the first location fix adds the user's marker and starts the city request chain.
	 */
	private boolean isFirstLoc = true;

	/**
	 * Blocks overlapping pull refreshes; it is set when a pull starts and cleared when a wash
	 * point response or an error arrives while the list is refreshing.
	 */
	public boolean isFresh = false;
	/**
	 * Page number starting at 1: pull-down resets it to 1, pull-up adds one, and a failed pull-up
	 * takes it back one.
	 */
	private int currentPageNum = 1;
	/**
	 * Wash points currently shown; calcInstance either replaces this list or appends to it, and
	 * initOverlay and initListview read it.
	 */
	private List<WashPointInfo> wpis = new ArrayList<WashPointInfo>();
	private WashpointAdatper wpiadatper;
	/**
	 * Set only by a marker click; the navigation and detail buttons read it from the bottom bar
	 * that the same click reveals.
	 */
	private WashPointInfo cur_washpoint;
	/**
	 * NaN until the first fix arrives; addMyOverLay and moveToMyloc check for NaN before using the
	 * position.
	 */
	private double latitude = Double.NaN;
	private double longitude = Double.NaN;
	private PopupWindow popwin;
	private AreaAdapter adapter;
	private List<AreaJson> areas;
	private ListView list_area;
	private ImageView area_choose_im;
	private LinearLayout area_choose_ll;
	private TextView area_choose_tv;

	private Interpolator accelerator = new AccelerateInterpolator();
	private Interpolator decelerator = new DecelerateInterpolator();
	private boolean isMapShow = true;
	private boolean has_init_overlay = false;
	/**
	 * Last selected marker, so its icon can be reset to normalIcon when another marker is picked.
	 */
	private Marker pre_mark;
	/**
	 * Handle to the user's own marker, removed before a new one is added so only one is drawn.
	 */
	private Overlay my_overlay;
	/**
	 * Set in onDestroy; initOverlay stops adding markers once it is true.
	 */
	private boolean has_quite;
	/**
	 * Area codes without the leading whole-city entry, so popup row n (n > 0) maps to
	 * cityAreaCode[n - 1].
	 */
	private String[] cityAreaCode = null;
	private String[] citiAreaArra = null;
	/**
	 * Popup row of the selected area; pull-down and pull-up requests reuse it.
	 */
	private int cur_postion = 0;
	/**
	 * Tells calcInstance to append the new page and tells the error listener to undo the page
	 * increment.
	 */
	private boolean isload_more = false;
	private SharedPreferences sp;
	private Editor sp_ed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewInBase(R.layout.washpoint);
		// Preferences are opened before initviews because the location client started there writes
		// through sp_ed from its listener.
		sp = getSharedPreferences("locationinfo", MODE_PRIVATE);
		sp_ed = sp.edit();
		initviews();
	}

	@SuppressWarnings("deprecation")
	private void initviews() {
		/*--------顶部标题-------*/
		title.setText("洗车网点");
		title.setTextSize(20);// 调节字体显示
		im_top_left.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_card_normal);
		im_top_left.setOnClickListener(this);
		im_top_right
				.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_night);

		im_top_right.setOnClickListener(this);
		rl
				.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_front);
		/*--------声明-------*/
		ptr_listview = (PullToRefreshListView) findViewById(com.baidu.navisdk.R.string.nsdk_string_network_connect_failture);
		washpoint_map = (RelativeLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_resume_download);
		washpoint_bottom = (RelativeLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_pause_all);
		navImage = (ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_download_size);
		detailImage = (ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_network_unconnected);
		wash_name = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_downloading);
		wash_address = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_province_and_city);
		locImage = (ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_is_wifi_notification);
		area_choose_im = (ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_suspend_download);
		area_choose_ll = (LinearLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_title_mapdata);
		area_choose_tv = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_download_finish);
		// All four clickable views share this activity's onClick, which picks the action by view
		// id.
		navImage.setOnClickListener(this);
		detailImage.setOnClickListener(this);
		locImage.setOnClickListener(this);
		area_choose_ll.setOnClickListener(this);
		/*--------地图坐标点图片-------*/
		normalIcon = BitmapDescriptorFactory
				.fromResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal_night);
		selectedIcon = BitmapDescriptorFactory
				.fromResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_pressed);

		myLocationIcon = BitmapDescriptorFactory
				.fromResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_pressed_night);
		// Inflated only once; initPop later wraps it in the PopupWindow and finds the area list
		// inside it.
		popview = getLayoutInflater().inflate(R.layout.pop_area, null);
		/*-------地图--------*/
		mMapView = (MapView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_download_all);
		mMapView.showScaleControl(true);
		mMapView.showZoomControls(false);
		mBdMap = mMapView.getMap();
		// Starts the map at zoom level 12 before any location is known.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(12);
		mBdMap.animateMapStatus(u);
		mBdMap.setMyLocationEnabled(true);

		mlocationclient = new LocationClient(getApplicationContext());
		mlocationclient.registerLocationListener(mBDlocationlistern);
		// GPS is on, coordinates come back as bd09ll, a scan runs every 1000 ms, and an address is
		// requested so that getCity in the listener returns a city name.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mlocationclient.setLocOption(option);
		mlocationclient.start();
	}

	/**
	 * 请求开通服务的城市列表
	 */
	private void requestAllowCity() {
		System.out.println("====请求开通城市====");
		// The progress dialog is closed by either the success listener or the error listener.
		DialogTool.startProgressDialog(this);
		// Code 8 builds this URL and is also given to the success listener, so the response
		// reaches handler case 8.
		String url = NetMess.getAddress(8,
				"http://203.0.113.10:8042/WashService/client!");
		JsonObjectRequest myReq = new JsonObjectRequest(Method.POST, url, null,
				createMyReqSuccessListener(8),
				createMyReqErrorListener());
		VolleyHelper.getInstance(this).addRequst(myReq);

	}

	/**
	 * 请求附近的洗车网点
	 */
	private void requestWashPoint(int position) {
		DialogTool.startProgressDialog(this);
		System.out.println("=====请求附近网点====");
		WashpointRequest wpr = new WashpointRequest();
		wpr.setCityCode(cityCode);
		String areaCode;
		// Row 0 of the popup is the whole-city entry, sent as an empty area code; other rows shift
		// down by one, so position 3 reads cityAreaCode[2], the third area the server returned.
		if (position == 0) {
			areaCode = "";
		} else {
			areaCode = cityAreaCode[position - 1];
		}
		wpr.setAreaCode(areaCode);
		wpr.setPage(currentPageNum + "");
		// A page size of 1000 asks for up to 1000 points per page.
		wpr.setPageSize("1000");
		wpr.setUserName(SharePrefernaceFactory.getUserName(this));
		String adress = NetMess.getAddress(5, wpr,
				"http://203.0.113.10:8042/WashService/client!");
		JsonObjectRequest myReq = new JsonObjectRequest(Method.POST, adress,
				null, createMyReqSuccessListener(5),
				createMyReqErrorListener());
		VolleyHelper.getInstance(this).addRequst(myReq);
	}

	/**
	 * 请求区域数据
	 * 
	 * @param cityID
	 */
	private void requestArea(String cityID) {

		DialogTool.startProgressDialog(this);
		CityAreaRequest ca = new CityAreaRequest();
		ca.setCityId(cityID);
		// Code 20 routes the area response to handler case 20.
		String adress = NetMess.getAddress(20, ca,
				"http://203.0.113.10:8042/WashService/client!");
		JsonObjectRequest myReq = new JsonObjectRequest(Method.POST, adress,
				null, createMyReqSuccessListener(20),
				createMyReqErrorListener());
		VolleyHelper.getInstance(this).addRequst(myReq);

	}

	/**
	 * Handler created with the activity on the main thread; it receives parsed responses keyed by
	 * request code, so the UI updates run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 8:
				/**
				 * 开通了服务的城市列表
				 */
				String json = msg.obj.toString();
				// Gson is only created here, and cases 5 and 20 reuse it; this works because those
				// requests are started only after this case has run.
				gson = new Gson();
				AccessCityJson accessCityJson = gson.fromJson(json,
						AccessCityJson.class);
				// getCityCode returns an empty string, after showing a toast, when the located
				// city is not in the list.
				cityCode = getCityCode(accessCityJson.getAddresses());
				System.out.println(cityCode);
				// Without a matching code the chain stops here, and no area or wash point request
				// is made.
				if (!cityCode.equals("") && cityCode != null) {// 获取到城市Code
					requestArea(cityCode);
				}
				break;
			case 5:
				/**
				 * 获取的洗车网点
				 */
				if (ptr_listview.isRefreshing()) {
					DialogTool.stopProgressDialog();
					isFresh = false;
					System.out.println("ss");
					ptr_listview.onRefreshComplete();
				}
				json = msg.obj.toString();
				NearBusinessJson info_one = gson.fromJson(json,
						NearBusinessJson.class);
				// The order matters: calcInstance sets distances and this.wpis, which the markers
				// and the sorted list both read next.
				calcInstance(info_one.getList());// 计算实际距离
				initOverlay();
				initListview();
				break;
			case 20:
				json = msg.obj.toString();
				AreasJson area_info = gson.fromJson(json, AreasJson.class);
				// On failure the popup is not built, so popwin stays null, but the whole-city wash
				// point request below still runs.
				if (!area_info.getResultCode().equals("SUCCESS")) {
					ToastShow.showShort(WashPointActivity.this, "区域列表获取失败");
				} else {
					// The popup list is a synthetic whole-city entry with no code, followed by the
					// server's areas, which keeps its rows aligned with setCitiArea and
					// setCityAreaCode.
					areas = new ArrayList<AreaJson>();
					AreaJson all = new AreaJson();
					all.setValue("全城");
					areas.add(all);
					areas.addAll(area_info.getAddresses());
					setCitiArea(area_info.getAddresses());
					setCityAreaCode(area_info.getAddresses());
					initPop();
				}
				// Always loads the whole city (position 0) after an area response, whether the
				// area call succeeded or not.
				requestWashPoint(0);
				break;
			case DataBuffer.MSG_PULL_DOWN:
				DialogTool.stopProgressDialog();
				ptr_listview.onRefreshComplete();
				break;
			}

		}

	};

	/**
	 * Logs the response, closes the dialog, and posts a message whose what is the request code and
	 * whose obj is the JSONObject; the handler calls toString to get the JSON text for Gson.
	 */
	private Response.Listener<JSONObject> createMyReqSuccessListener(
			final int type) {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				L.d(response.toString());
				DialogTool.stopProgressDialog();
				handler.obtainMessage(type, response).sendToTarget();
			}
		};
	}

	/**
	 * If a pull was in progress, a failed pull-up puts currentPageNum back; for example, a failed
	 * request for page 2 returns it to 1, so the next pull-up asks for page 2 again. Failures
	 * outside a refresh only close the dialog.
	 */
	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				L.d(TAG, error.toString());
				DialogTool.stopProgressDialog();
				if (ptr_listview.isRefreshing()) {
					if (isload_more) {
						currentPageNum--;
					}
					isload_more = false;
					isFresh = false;
					ptr_listview.onRefreshComplete();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.baidu.navisdk.R.string.nsdk_string_cruise_voice_safe_close:// 返回箭头
			onBackPressed();
			break;
		case com.baidu.navisdk.R.string.nsdk_string_cruise_voice_safe_desc:// 切换模式按钮
			// The flip animation runs alongside the visibility swap below; the swap does not wait
			// for the animation to finish.
			flipit();
			if (isMapShow) {
				washpoint_map.setVisibility(View.GONE);
				im_top_right
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_pressed);
				isMapShow = false;
			} else {
				washpoint_map.setVisibility(View.VISIBLE);
				im_top_right
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_night);
				isMapShow = true;
			}
			break;
		case com.baidu.navisdk.R.string.nsdk_string_od_title_mapdata:// 切换区域
			// The arrow icon is changed on tap and restored by the popup's dismiss listener.
			area_choose_im
					.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_loading);
			// popwin is null until an area response has succeeded; until then a tap only changes
			// the icon.
			if (popwin != null && !popwin.isShowing()) {
				popwin.showAsDropDown(area_choose_ll);
			}
			break;
		case com.baidu.navisdk.R.string.nsdk_string_od_download_size:// 开始导航
			showNavDialog();
			break;
		case com.baidu.navisdk.R.string.nsdk_string_od_network_unconnected:// 网点详情
			// Passes the selected point and the user's coordinates to the detail screen.
			Intent it = new Intent(this, ShanghuInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("washpoint", cur_washpoint);
			bundle.putDouble("lat", latitude);
			bundle.putDouble("lon", longitude);
			it.putExtras(bundle);
			startActivity(it);
			break;
		case com.baidu.navisdk.R.string.nsdk_string_od_is_wifi_notification:// 缩到我的位置
			moveToMyloc();
		}
	}

	/**
	 * 开始导航提示框
	 */
	private void showNavDialog() {
		// Dialog with three buttons: one map app's navigation, another map app's navigation, and
		// cancel.
		final Dialog nav = DialogTool.NavDialog(this);
		Button nav_bd = (Button) nav
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		Button nav_gd = (Button) nav.findViewById(com.baidu.navisdk.R.string.nsdk_string_alert_iknown);
		Button nav_cancel = (Button) nav
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_search_online);
		//百度导航
		nav_bd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tonBdNav();
				nav.dismiss();
			}
		});
		//高德导航
		nav_gd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a navi URI for the external map app from the selected point's coordinate
				// strings.
				Intent intent = new Intent(
						"android.intent.action.VIEW",
						android.net.Uri
								.parse("androidamap://navi?sourceApplication="
										+ "洗车助手" + "&lat="
										+ cur_washpoint.getLatitude()
										+ "&lon="
										+ cur_washpoint.getLongitude()
										+ "&dev=0"));
				// If no installed app handles the URI, a toast is shown instead; the dialog closes
				// in both cases.
				if (isIntentAvailable(WashPointActivity.this, intent)) {//判断是否安装了高德apk
					startActivity(intent);
				} else {
					T.showShort(getApplicationContext(),
							"没有安装高德地图,请去下载后尝试");
				}
				nav.dismiss();
			}
		});
		nav_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nav.dismiss();
			}
		});
	}

	/**
	 * 百度导航
	 */
	private void tonBdNav() {
		// Route starts at the user's last fix and ends at the selected point, whose coordinates
		// are parsed from strings.
		LatLng pt1 = new LatLng(latitude, longitude);
		LatLng pt2 = new LatLng(Double.parseDouble(cur_washpoint.getLatitude()),
				Double.parseDouble(cur_washpoint.getLongitude()));
		NaviPara para = new NaviPara();
		para.startPoint = pt1;
		para.startName = "从这里开始";
		para.endPoint = pt2;
		para.endName = "到这里结束";
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			final Dialog dialog = DialogTool.createDialog(WashPointActivity.this, -1,
					1, "", Html.fromHtml("您尚未安装百度地图app或app版本过低，点击确认安装？"),
					"确认", -1, "取消", -1);
			Button up = (Button) dialog
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_dist_const);
			up.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					BaiduMapNavigation.getLatestBaiduMapApp(WashPointActivity.this);
				}
			});
		}
	}

	/**
	 * Returns the code of the first served city whose name exactly equals loc_city; a null
	 * loc_city never matches, so it falls through to the toast and an empty string.
	 */
	private String getCityCode(List<AccessCity> ac) {
		for (AccessCity accessCity : ac) {
			if (accessCity.getValue().equals(loc_city)) {
				return accessCity.getCode();
			}
		}
		T.showShort(this, "当前城市" + loc_city + "未开通服务");
		return "";
	}

	/**
	 * 
	 * @param wpis
	 *            计算出获取到的网点的距离属性
	 */
	private void calcInstance(List<WashPointInfo> wpis) {
		// Distance in metres divided by 1000 and rounded half-up to two decimals; for example,
		// 1234.5 m becomes 1.2345 km, which is stored as "1.23".
		for (WashPointInfo washPointInfo : wpis) {
			double distance = DistanceUtil.getDistance(new LatLng(Double
					.parseDouble(washPointInfo.getLatitude()), Double
					.parseDouble(washPointInfo.getLongitude())), new LatLng(
					latitude, longitude)) / 1000;
			BigDecimal bg = new BigDecimal(distance);
			double distanceKm = bg.setScale(2, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			washPointInfo.setDistance(distanceKm + "");
		}
		// A pull-up appends the page and clears the flag; any other load replaces the list with
		// the response's list.
		if (isload_more) {
			this.wpis.addAll(wpis);
			isload_more = false;
		} else {
			this.wpis = wpis;
		}

	}

	/**
	 * 标记我当前的位置
	 */
	private void addMyOverLay() {
		// Nothing is drawn until a real fix has replaced the NaN defaults.
		if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
			System.out.println("@@@@@@@@@");
			LatLng ll = new LatLng(latitude, longitude);
			/*-----------设置马克参数-----------*/
			OverlayOptions options = new MarkerOptions().position(ll)
					.icon(myLocationIcon).anchor(0.5f, 0.5f);
			if (mBdMap != null) {
				if (my_overlay != null)
					my_overlay.remove();
				// Keeps the handle so the next call can remove this marker, and also centres the
				// map on the user.
				my_overlay = mBdMap.addOverlay(options);
				/*-----------将我的位置移动到地图中心-----------*/
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBdMap.animateMapStatus(u);
			}
		}
	}

	/**
	 * 缩放到我的位置
	 */
	private void moveToMyloc() {
		if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
			LatLng ll = new LatLng(latitude, longitude);
			/*-----------将我的位置移动到地图中心-----------*/
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBdMap.animateMapStatus(u);
		}
	}

	private void initOverlay() {
		if (mBdMap != null) {
			System.out.println("clear");
			// clear removes every overlay, including the user's marker, which is why addMyOverLay
			// re-adds it immediately afterwards.
			mBdMap.clear();
		}
		addMyOverLay();
		if (wpis != null && !wpis.isEmpty()) {
			for (WashPointInfo point : wpis) {

				LatLng ll = new LatLng(Double.parseDouble(point.getLatitude()),
						Double.parseDouble(point.getLongitude()));
				OverlayOptions options = new MarkerOptions().position(ll).icon(
						normalIcon);
				Bundle bundle = new Bundle();
				bundle.putSerializable("washpoint", point);
				// Once the activity is destroyed, the loop stops adding markers and the click
				// listener is not set.
				if (has_quite)
					return;
				// The point travels with its marker in the extra-info bundle, and the click
				// listener reads it back from there.
				mBdMap.addOverlay(options).setExtraInfo(bundle);

			}
			if (mBdMap != null) {
				mBdMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					public boolean onMarkerClick(Marker marker) {
						// 获得marker中的数据
						if (!marker.getIcon().equals(myLocationIcon)) {
							// Restores the previously selected marker before highlighting the new
							// one.
							if (pre_mark != null) {
								pre_mark.setIcon(normalIcon);
							}
							cur_washpoint = (WashPointInfo) marker
									.getExtraInfo().get("washpoint");
							marker.setIcon(selectedIcon);
							LatLng ll = new LatLng(Double
									.parseDouble(cur_washpoint.getLatitude()),
									Double.parseDouble(cur_washpoint
											.getLongitude()));
							MapStatusUpdate u = MapStatusUpdateFactory
									.newLatLng(ll);
							mBdMap.animateMapStatus(u);
							pre_mark = marker;
							// Shows the bottom bar with the name, the address and the distance in
							// KM.
							washpoint_bottom.setVisibility(View.VISIBLE);
							wash_name.setText(cur_washpoint.getName());
							wash_address.setText(cur_washpoint.getAddress()
									+ "(" + cur_washpoint.getDistance() + "" +
									"KM)");
						}
						// Returning true consumes the click for every marker, including the user's
						// own.
						return true;
					}
				});
			}
		}
	}

	/**
	 * 加载ListView
	 */
	private void initListview() {
		// Sorts by WashPointInfo's natural ordering before a new adapter is built on each load.
		Collections.sort(wpis);
		wpiadatper = new WashpointAdatper(wpis, this);
		ptr_listview.setAdapter(wpiadatper);
		ptr_listview.setMode(Mode.BOTH);
		ptr_listview
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Ignored while another pull is still waiting for its response.
						if (!isFresh) {
							isFresh = true;
							currentPageNum = 1;
							DialogTool
									.startProgressDialog(WashPointActivity.this);
							requestWashPoint(cur_postion);
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						if (!isFresh) {
							isFresh = true;
							currentPageNum++;
							DialogTool
									.startProgressDialog(WashPointActivity.this);
							// Set before the request so calcInstance appends the next page instead
							// of replacing the list.
							isload_more = true;
							requestWashPoint(cur_postion);
						}
					}
				});
		ptr_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(WashPointActivity.this,
						ShanghuInfoActivity.class);
				Bundle bundle = new Bundle();
				WashPointInfo wp_info = new WashPointInfo();
				// The pull-to-refresh list puts a header row at position 0, so the adapter index
				// is position - 1. Only the point is passed here, not the user's coordinates.
				wp_info = (WashPointInfo) wpiadatper
						.getItem(position - 1);
				bundle.putSerializable("washpoint", wp_info);
				it.putExtras(bundle);
				startActivity(it);
			}
		});

	}

	/**
	 * 当地图和ListView切换时的动画效果
	 */
	private void flipit() {
		// Turns the icon from 0 to 90 degrees with acceleration in 200 ms, then from -90 back to 0
		// with deceleration, which looks like a card flip.
		final ObjectAnimator visToInvis = ObjectAnimator.ofFloat(im_top_right,
				"rotationY", 0f, 90f);
		visToInvis.setDuration(200);
		visToInvis.setInterpolator(accelerator);
		final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(im_top_right,
				"rotationY", -90f, 0f);
		invisToVis.setDuration(200);
		invisToVis.setInterpolator(decelerator);
		visToInvis.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator anim) {
				im_top_right.setVisibility(View.GONE);
				invisToVis.start();
				im_top_right.setVisibility(View.VISIBLE);
			}
		});
		visToInvis.start();
	}

	@SuppressWarnings("deprecation")
	private void initPop() {
		// A focusable popup with outside touches enabled; the background drawable lets a touch
		// outside it dismiss it.
		popwin = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popwin.setTouchable(true);
		popwin.setOutsideTouchable(true);
		popwin.setBackgroundDrawable(getResources().getDrawable(
				com.baidu.navisdk.R.drawable.nsdk_drawable_bg_texture));
		popwin.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				area_choose_im
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night);
			}
		});
		list_area = (ListView) popview
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_4);
		list_area.setVerticalScrollBarEnabled(false);// 禁止滚动条
		// Built from areas, so handler case 20 fills areas before calling this.
		adapter = new AreaAdapter(WashPointActivity.this, areas);
		list_area.setAdapter(adapter);
		list_area.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String s = ((AreaJson) list_area.getAdapter().getItem(position))
						.getValue();
				area_choose_tv.setText(s);
				L.d(TAG, "onitemlistenner==========" + s + "  is show");
				L.d(TAG, "onitemlistenner-----position==" + position);
				// Remembers the row for later pulls and resets paging before loading the chosen
				// area.
				cur_postion = position;
				currentPageNum = 1;
				requestWashPoint(position);
				if (popwin.isShowing()) {
					popwin.dismiss();
				}
			}
		});

	}

	/**
	 * Area names with the whole city first; for example, 3 areas give 4 entries.
	 */
	public void setCitiArea(List<AreaJson> list) {
		String[] data = null;
		data = new String[list.size() + 1];
		data[0] = "全城";
		for (int i = 0; i < list.size(); i++) {
			String name = list.get(i).getValue();
			data[i + 1] = name;
		}
		citiAreaArra = data;

	}

	/**
	 * Area codes only, one per server area, with no whole-city slot.
	 */
	public void setCityAreaCode(List<AreaJson> list) {
		String[] data = null;
		data = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			String name = list.get(i).getCode();
			L.d(TAG, "setCityAreaCode===" + name);
			data[i] = name;
		}
		cityAreaCode = data;
	}

	@Override
	protected void onDestroy() {
		// Set first so later initOverlay calls add no markers once teardown starts.
		has_quite = true;
		// Stops location updates, turns off the my-location layer and destroys the map view,
		// following the map SDK's lifecycle.
		mlocationclient.stop();
		mBdMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		// Redraws markers on every resume; on the first resume wpis is still empty, so at most the
		// user's marker is drawn.
		initOverlay();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored, so the client keeps scanning until a real fix arrives.
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				loc_city = location.getCity();
				// The located city is saved under "locationcity" in the "locationinfo"
				// preferences.
				sp_ed.putString("locationcity", loc_city);
				sp_ed.commit();
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBdMap.animateMapStatus(u);
				// Only the first fix draws the user's marker and starts the city, area and wash
				// point chain.
				if (isFirstLoc) {
					isFirstLoc = false;
					/*-------------加载我的位置---------*/
					addMyOverLay();
					requestAllowCity();
				}
				// The client is stopped after every non-null fix, so the position is not updated
				// again while this activity lives.
				mlocationclient.stop();
			}
		}
	}

}
