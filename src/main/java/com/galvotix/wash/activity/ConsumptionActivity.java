/*
 * Shows the signed-in user's in-store consumption orders as a paged pull-to-refresh list, along
 * with their car details and points balance. Setup fires three POST requests through one Volley
 * queue. Each success listener tags its JSON with a message code and posts it to the handler,
 * which parses it and updates the views, so the replies can arrive in any order. The refresh
 * callbacks and the handler share currentPageNum and ods: pull-down resets to page 1 and replaces
 * the list, while pull-up moves to the next page and appends to it. Buttons lead to the car-info
 * screen, a recharge fragment, and a dialog for scanning or showing a QR code.
 */
package com.galvotix.wash.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.galvotix.wash.adapter.HasSpendAdapter;
import com.galvotix.wash.entity.Order;
import com.galvotix.wash.entity.OrderJson;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.request.CheckRequest;
import com.galvotix.wash.request.OrderRequest;
import com.galvotix.wash.utils.BitmapCache;
import com.galvotix.wash.utils.DataBuffer;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.L;
import com.galvotix.wash.utils.SharePrefernaceFactory;
import com.galvotix.wash.utils.T;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 消费记录
 */
public class ConsumptionActivity extends BaseAcitivity implements
		OnClickListener {
	private static final String TAG = ConsumptionActivity.class.getSimpleName();

	private LinearLayout ll_noSpend, ll_Spend, ll_addCar;
	private RequestQueue queue;
	private PullToRefreshListView spend_list;
	private HasSpendAdapter adapter;
	/**
	 * Orders currently backing the list; null until the first non-empty page arrives, and indexed
	 * by the item-click listener.
	 */
	private List<Order> ods;
	/**
	 * Page sent with the next order request, starting at 1; pull-down resets it to 1 and pull-up
	 * increments it before requesting.
	 */
	public int currentPageNum = 1;
	private ImageLoader mImageLoader;
	private ImageView im_carStyle;
	private TextView JF, car_num;
	private RelativeLayout rl_congzi;

	/**
	 * Car number, type and icon name from the car-info reply; they stay null until that reply
	 * succeeds and are forwarded to the car-info screen when set.
	 */
	private String _carmun, _cartype, _caricon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewInBase(R.layout.nsdk_layout_rg_main_layout);

		queue = Volley.newRequestQueue(this);
		// Images are fetched through the same request queue, with BitmapCache as the loader's
		// cache.
		mImageLoader = new ImageLoader(queue, new BitmapCache());
		initviews();

	}

	private void initviews() {
		title.setText("到店消费");
		title.setTextSize(20);
		im_top_left.setImageResource(R.drawable.nsdk_drawable_common_bg_card_normal);
		im_top_left.setOnClickListener(this);
		im_top_right.setVisibility(View.GONE);

		rl.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_front);
		ll_noSpend = (LinearLayout) findViewById(R.string.nsdk_string_rg_pick_point);
		ll_Spend = (LinearLayout) findViewById(R.string.nsdk_string_rg_tts_stop_when_music);
		ll_addCar = (LinearLayout) findViewById(R.string.nsdk_string_rg_menu_get_return_btn);
		rl_congzi = (RelativeLayout) findViewById(R.string.nsdk_string_rg_minute);
		spend_list = (PullToRefreshListView) findViewById(R.string.nsdk_string_network_connect_failture);
		JF = (TextView) findViewById(R.string.nsdk_string_rg_kilometer);
		car_num = (TextView) findViewById(R.string.nsdk_string_rg_ar_route_detail_format);
		im_carStyle = (ImageView) findViewById(R.string.nsdk_string_rg_menu_space_search_btn);

		ll_Spend.setOnClickListener(this);
		ll_addCar.setOnClickListener(this);
		rl_congzi.setOnClickListener(this);
		im_top_left.setOnClickListener(this);
		// The three requests are queued together; only the order request opens the progress
		// dialog, and their replies are told apart by the message code each success listener
		// carries.
		requesting(1, DataBuffer.MSG_REQUEST_SUCCESS);// 数据请求
		getCarInfo();// 车辆信息
		getJFAccount();// 积分金额
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.string.nsdk_string_rg_menu_get_return_btn:
			Intent it = new Intent(this, CarInfoActivity.class);
			Bundle bd = new Bundle();
			bd.putBoolean("isFirst", false);
			// Extras are added only once the car-info reply has filled these fields; before that
			// the screen opens with just isFirst set to false.
			if (_carmun != null) {
				bd.putString("carnum", _carmun);
			}
			if (_cartype != null) {
				bd.putString("cartype", _cartype);
			}

			if (_caricon != null) {
				bd.putString("caricon", _caricon);
			}

			it.putExtras(bd);
			startActivity(it);
			break;
		case R.string.nsdk_string_rg_tts_stop_when_music:
			showConsumptionDialog();
			break;
		case R.string.nsdk_string_rg_minute:
			Intent it1 = new Intent(this, MyFragmentActivity.class);
			it1.putExtra("fragmentchoose", "congzi");
			startActivity(it1);
			break;
		case R.string.nsdk_string_cruise_voice_safe_close:
			onBackPressed();
			break;
		default:
			break;
		}

	}

	// 显示消费面板
	private void showConsumptionDialog() {
		final Dialog dialog = DialogTool.ConsumptionChooseDialog(this);
		Button btn_l = (Button) dialog
				.findViewById(R.string.nsdk_string_navi_route_option);
		Button btn_r = (Button) dialog
				.findViewById(R.string.nsdk_string_navi_navi);

		btn_l.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 跳转扫描获取二维码
				Intent i = new Intent(ConsumptionActivity.this,
						SaomiaoActivity.class);
				startActivity(i);
				dialog.dismiss();

			}
		});

		btn_r.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ImageView im_QR;
				im_QR = (ImageView) DialogTool.QRDialog(
						ConsumptionActivity.this).findViewById(
						R.string.nsdk_string_navi_time_const);

				// The same drawable serves as the placeholder while loading and as the error
				// image; the QR picture file is named after the user name plus .jpg.
				ImageListener listener = ImageLoader.getImageListener(im_QR,
						R.drawable.nsdk_drawable_rg_assist_trafficlightcamera,
						R.drawable.nsdk_drawable_rg_assist_trafficlightcamera);
				mImageLoader
						.get("http://203.0.113.10:8042/ServicePortal/UpLoad/gj/"
								+ SharePrefernaceFactory
										.getUserName(ConsumptionActivity.this)
								+ ".jpg", listener);

				dialog.dismiss();
			}
		});
	}

	// 网络请求
	public void requesting(int orderType, int type) {
		// The dialog is closed by the handler case matching type or by the error listener.
		DialogTool.startProgressDialog(this);
		String adress = "";
		OrderRequest oRequest = new OrderRequest();
		L.d(TAG, "all orderType======" + orderType
				+ "   ----cirrenypage" + currentPageNum);

		// orderType only appears in the log line above; the request itself carries the page, the
		// user name and a fixed page size of 10.
		oRequest.setPage(currentPageNum + "");
		oRequest.setuserName(SharePrefernaceFactory
				.getUserName(ConsumptionActivity.this));
		oRequest.setPageSize("10");
		adress = NetMess
				.getAddress(9, oRequest,
						"http://203.0.113.10:8042/ServicePortal/gj!");

		L.d(TAG, "requesting =======" + adress);

		// type becomes the message code, so this one request serves the first load, pull-down or
		// pull-up depending on which handler branch receives the reply.
		JsonObjectRequest myReq = new JsonObjectRequest(Method.POST, adress,
				null, createMyReqSuccessListener(type), createMyReqErrorListener());
		queue.add(myReq);
	}

	private void getCarInfo() {
		CheckRequest cr = new CheckRequest();
		cr.setUserName(SharePrefernaceFactory.getUserName(this));
		String url = NetMess
				.getAddress(12, cr,
						"http://203.0.113.10:8042/ServicePortal/gj!");
		JsonObjectRequest jor = new JsonObjectRequest(Method.POST, url, null,
				createMyReqSuccessListener(DataBuffer.MSG_CARINFO), createMyReqErrorListener());
		queue.add(jor);
	}

	private void getJFAccount() {
		CheckRequest cr = new CheckRequest();
		cr.setUserName(SharePrefernaceFactory.getUserName(this));
		String url = NetMess
				.getAddress(13, cr,
						"http://203.0.113.10:8042/ServicePortal/gj!");
		JsonObjectRequest jor = new JsonObjectRequest(Method.POST, url, null,
				createMyReqSuccessListener(DataBuffer.JF), createMyReqErrorListener());
		queue.add(jor);
	}

	// 成功监听器
	private Response.Listener<JSONObject> createMyReqSuccessListener(final int what) {
		// The parsed JSON is forwarded unchanged as msg.obj with what as the code, so all parsing
		// happens in the handler.
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				System.out.println(response.toString());
				handler.obtainMessage(what, response).sendToTarget();
			}
		};
	}

	// 失败监听器
	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogTool.stopProgressDialog();
				L.d(TAG, error.toString());
				T.showLong(ConsumptionActivity.this,
						error.getMessage());
				T.showShort(ConsumptionActivity.this, "请求超时……");
				// The pull-down code is posted with no object, which closes any refresh indicator
				// and skips the list update because msg.obj is null.
				handler.obtainMessage(DataBuffer.MSG_PULL_DOWN).sendToTarget();
			}
		};
	}

	// handler
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Each case matches a code passed to createMyReqSuccessListener or posted by the error
			// listener.
			switch (msg.what) {
			case DataBuffer.MSG_NO_NETWORK:
				T.show(ConsumptionActivity.this, "网络连接失败", Toast.LENGTH_SHORT);
				break;
			case DataBuffer.MSG_INTERPET_RUN:
				interpetRun();
				break;
			case DataBuffer.MSG_REQUEST_SUCCESS:
				JSONObject json = (JSONObject) msg.obj;
				DialogTool.stopProgressDialog();
				Gson gs = new Gson();
				OrderJson oj = gs.fromJson(json.toString(), OrderJson.class);
				// An empty page leaves the no-orders layout visible; a non-empty one hides it and
				// builds the list.
				if (oj.getSize() > 0) {
					ll_noSpend.setVisibility(View.GONE);
					showOrders(oj.getOrders());
				}
				break;
			case DataBuffer.MSG_PULL_DOWN:// 刷新
				DialogTool.stopProgressDialog();
				if (spend_list.isRefreshing()) {
					spend_list.onRefreshComplete();
				}
				// On success a fresh first page replaces ods and the adapter through showOrders.
				if (msg.obj != null) {
					showOrders(new Gson().fromJson(msg.obj.toString(), OrderJson.class).getOrders());
				}
				break;
			case DataBuffer.MSG_PULL_UP_FROM_END:// 加载更多
				DialogTool.stopProgressDialog();
				System.out.println("@@");
				if (spend_list.isRefreshing()) {
					spend_list.onRefreshComplete();
				}
				if (msg.obj != null) {
					// Appends the next page to ods, the list handed to the adapter in showOrders,
					// then tells the adapter to redraw; for example, after page 2 of ten rows ods
					// grows from 10 to 20 entries.
					ods.addAll(new Gson().fromJson(msg.obj.toString(), OrderJson.class).getOrders());
					adapter.notifyDataSetChanged();
				}
				break;
			case DataBuffer.MSG_CARINFO:
				JSONObject jso = (JSONObject) msg.obj;

				// optString returns an empty string for a missing key, hence the empty checks
				// below; a reply that is not SUCCESS leaves all three fields null.
				if (jso.optString("resultCode").equals("SUCCESS")) {
					_carmun = jso.optString("carId");
					if (!_carmun.equals("")) {
						car_num.setText(_carmun);
					}

					_cartype = jso.optString("carType");

					_caricon = jso.optString("carIcon");
					if (!_caricon.equals("")) {
						// The icon value is appended as the file name under the car-logo path.
						String url = "http://203.0.113.10:8042/ServicePortal/CARLOGO/"
								+ _caricon;

						ImageListener listener = ImageLoader.getImageListener(
								im_carStyle,
								R.drawable.nsdk_drawable_rg_hud_turn_left_side_main,
								R.drawable.nsdk_drawable_rg_hud_turn_left_side_main);
						mImageLoader.get(url, listener);
					}
				}
				break;
			case DataBuffer.JF:
				JSONObject json1 = (JSONObject) msg.obj;
				if (json1.optString("resultCode").equals("SUCCESS")) {
					// optDouble gives NaN when balance is missing or not numeric, and that value
					// is then set as the text.
					double balance = json1.optDouble("balance");
					System.out.println(balance);
					JF.setText(balance + "");
				}
				break;
			default:
				break;
			}

		}

	};

	// 显示订单列表并更新数据
	private void showOrders(final List<Order> os) {
		// A null or empty list changes nothing, so the refresh listener and both pull modes exist
		// only after a non-empty page has been shown.
		if (os != null && os.size() > 0) {
			ods = os;
			adapter = new HasSpendAdapter(this, os);
			spend_list.setAdapter(adapter);
			spend_list.setMode(Mode.BOTH);
			spend_list
					.setOnRefreshListener(new OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							currentPageNum = 1;
							// Pull-down always asks for page 1 and sends the reply to the
							// replacing branch of the handler.
							requesting(1, DataBuffer.MSG_PULL_DOWN);
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Moves the page forward before requesting, for example from 1 to 2,
							// so the reply lands in the appending branch.
							currentPageNum++;
							requesting(1, DataBuffer.MSG_PULL_UP_FROM_END);
						}

					});

			spend_list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent it = new Intent(ConsumptionActivity.this,
							MyFragmentActivity.class);
					it.putExtra("fragmentchoose", "orderdetail");
					System.out.println(position);
					// Clicked positions run one ahead of ods, so position 1 maps to ods.get(0).
					it.putExtra("orderId", ods.get(position - 1).getOrderNum());
					it.putExtra("id", ods.get(position - 1).getOrderId() + "");
					it.putExtra("address", ods.get(position - 1).getAddress());
					it.putExtra("shopid", ods.get(position - 1)
							.getRelaMerchant());
					startActivity(it);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue = null;
	}
}
