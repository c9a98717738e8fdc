/*
 * Shows one order's details and its linked shop, filled by two POST requests sent while the view
 * is built. The fragment's arguments supply id, orderId, address and shopid. The address is shown
 * at once, shopid drives the shop request (type 19), and id plus orderId drive the order request
 * (type 18). Each success listener posts the JSON reply to the handler with its type as msg.what,
 * and the handler fills the text views or builds a WashPointInfo. Tapping the shop row opens
 * ShanghuInfoActivity only after a successful shop reply has set wpi.
 */
package com.prirevan.wash.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvotix.wash.activity.MyFragmentActivity;
import com.galvotix.wash.activity.ShanghuInfoActivity;
import com.galvotix.wash.entity.WashPointInfo;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.VolleyHelper;
import com.galvotix.wash.request.OrderDetailsRequest;
import com.galvotix.wash.request.ShopInfoRequest;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.SharePrefernaceFactory;
import com.galvotix.wash.utils.T;
import com.shengda.guangfaszcarwash.R;

import org.json.JSONObject;

public class OrderDetailFragment extends FragmentBase implements
		OnClickListener {
	private MyFragmentActivity parentact;
	private View view;
	private TextView name;
	private TextView address;
	private TextView order_num;
	private TextView pay_time;
	private TextView spend;
	private TextView act;
	private String shopid;
	private RelativeLayout toshanghu;
	private WashPointInfo wpi;
	/**
	 * Switches on msg.what, which is the type given to createMyReqSuccessListener, so the codes in
	 * getShopInfo and getOrderDetails must match these cases.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 18:
				JSONObject jo = (JSONObject) msg.obj;

				// Views change only on resultCode "SUCCESS"; any other reply leaves the fields as
				// they were, with no message.
				if (jo.optString("resultCode").equals("SUCCESS")) {
					String _name = jo.optString("relaMerchant");
					String _activityname = jo.optString("activityName");
					String _orderid = jo.optString("orderId");
					String _usetime = jo.optString("useTime");
					String _price = jo.optString("price");
					name.setText(_name);
					order_num.setText(_orderid);
					pay_time.setText(_usetime);
					spend.setText(_price);
					act.setText(_activityname);
				}

				break;
			case 19:
				JSONObject jb = (JSONObject) msg.obj;
				if (jb.optString("resultCode").equals("SUCCESS")) {
					// Expects "longitude,latitude", e.g. "113.2,23.1" splits into [0]="113.2" as
					// longitude and [1]="23.1" as latitude.
					String[] langtuide = jb.optString("position").split(",");
					wpi = new WashPointInfo();
					wpi.setLongitude(langtuide[0]);
					wpi.setLatitude(langtuide[1]);
					wpi.setTelephone(jb.optString("telephone"));
					wpi.setAddress(jb.optString("address"));
					// The shop id comes from the arguments saved in initViews, not from the reply.
					wpi.setShopId(shopid);
					wpi.setName(jb.optString("name"));
				}

				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parentact = (MyFragmentActivity) activity;
	}

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.order_details, container, false);
		initViews();
		return view;
	}

	private void initViews() {
		top.setText("订单详情");
		top.setTextSize(20);
		topLeft.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_card_normal);
		topLeft.setOnClickListener(this);
		rl
				.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_front);
		name = (TextView) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_search_network_tip);
		address = (TextView) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_negative);
		order_num = (TextView) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_0);
		pay_time = (TextView) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_1);
		spend = (TextView) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_2);
		act = (TextView) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_3);
		toshanghu = (RelativeLayout) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_search_download_offline_data);
		toshanghu.setOnClickListener(this);
		// All four keys are read from getArguments, so whoever creates this fragment must supply a
		// Bundle.
		String id = getArguments().getString("id");
		System.out.println("id=" + id);
		String orderid = getArguments().getString("orderId");
		System.out.println("orderID=" + orderid);
		String addres = getArguments().getString("address");
		address.setText(addres);
		this.shopid = getArguments().getString("shopid");
		// Both requests are queued back to back and their replies may arrive in either order; the
		// handler treats each reply on its own.
		getShopInfo(shopid);
		getOrderDetails(id, orderid);
	}

	private void getShopInfo(String shopid) {
		// Only the shop request starts the progress dialog, but both listeners stop it, so the
		// first reply to arrive closes it.
		DialogTool.startProgressDialog(getActivity());
		ShopInfoRequest sir = new ShopInfoRequest();
		sir.setShopid(shopid);
		sir.setUserName(SharePrefernaceFactory.getUserName(getActivity()));
		String url = NetMess.getAddress(19, sir,
				"http://203.0.113.10:8042/CarWashPlatform/enterprise!");
		// The body is null, so the request data in sir reaches the server only through the URL
		// that NetMess.getAddress builds.
		JsonObjectRequest jor = new JsonObjectRequest(Method.POST, url, null,
				createMyReqSuccessListener(19),
				createMyReqErrorListener());
		VolleyHelper.getInstance(getActivity()).addRequst(jor);
	}

	private void getOrderDetails(String id, String orderid) {
		OrderDetailsRequest odr = new OrderDetailsRequest();
		odr.setId(id);
		odr.setOrderId(orderid);
		String url = NetMess.getAddress(18, odr,
				"http://203.0.113.10:8042/CarWashPlatform/client!");
		JsonObjectRequest jor = new JsonObjectRequest(Method.POST, url, null,
				createMyReqSuccessListener(18),
				createMyReqErrorListener());
		VolleyHelper.getInstance(getActivity()).addRequst(jor);
	}

	private Listener<JSONObject> createMyReqSuccessListener(final int type) {

		return new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				DialogTool.stopProgressDialog();
				System.out.println(response.toString());
				handler.obtainMessage(type, response).sendToTarget();

			}
		};
	}

	private ErrorListener createMyReqErrorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogTool.stopProgressDialog();
				// Every failure shows Volley's own message (long toast) and then the fixed timeout
				// text (short toast), whatever the cause.
				T.showLong(getActivity(), error.getMessage());
				T.showShort(getActivity(), "请求超时……");

			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.baidu.navisdk.R.string.nsdk_string_cruise_voice_safe_close:
			getActivity().onBackPressed();
			break;
		case com.baidu.navisdk.R.string.nsdk_string_search_download_offline_data:
			// wpi is still null until a successful shop reply arrives, so tapping earlier, or
			// after a failed reply, does nothing.
			if (wpi!=null) {
				Intent it =new Intent(getActivity(), ShanghuInfoActivity.class);
				it.putExtra("washpoint", wpi);
				startActivity(it);
			}
			
			break;
		default:
			break;
		}

	}

}
