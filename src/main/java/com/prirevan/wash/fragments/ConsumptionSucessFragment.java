/*
 * Shows the screen after a successful consumption. It sends two Volley POST requests: order
 * details with request code 18, using the "id" and "orderid" arguments, and the points balance
 * with code 13, using the stored user name. Each success listener passes its JSONObject to a
 * Handler under its request code. The Handler fills in the merchant and activity name, or the
 * balance, when checkRequestSucess accepts the reply. The completion button returns to
 * ConsumptionActivity. The fragment needs an arguments bundle, because getOrderINFO reads from it.
 */
package com.prirevan.wash.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.navisdk.R;
import com.galvotix.wash.activity.ConsumptionActivity;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.VolleyHelper;
import com.galvotix.wash.request.CheckRequest;
import com.galvotix.wash.request.OrderDetailsRequest;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.SharePrefernaceFactory;
import com.galvotix.wash.utils.T;

import org.json.JSONObject;

/**
 * 
 * 消费成功显示
 */
public class ConsumptionSucessFragment extends FragmentBase {

	private View view;
	private TextView name;
	private TextView act;
	private TextView jf;
	private Button complete;

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.nsdk_layout_rg_route_desc_window,
				container, false);
		initViews();
		return view;
	}

	private void initViews() {
		top.setText("消费成功");
		top.setTextSize(20f);
		// Both header buttons are hidden, so the completion button is the screen's only way
		// forward.
		topLeft.setVisibility(View.GONE);
		topRight.setVisibility(View.GONE);
		rl
				.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_front);

		name = (TextView) view.findViewById(R.string.nsdk_string_navi_from_node_desc_format);
		act = (TextView) view.findViewById(R.string.nsdk_string_navi_to_node_desc_format);
		jf = (TextView) view.findViewById(R.string.nsdk_string_navi_to_node_desc_format_night);
		complete = (Button) view.findViewById(R.string.nsdk_string_navi_destination_desc_format);
		complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backtoconsumption(v);

			}
		});
		// Both calls start the progress dialog, and every response, success or failure, calls
		// stopProgressDialog.
		getOrderINFO();// 获得活动具体订单信息（参与的活动名.参与的商家）
		getJF();// 获得积分

	}

	private void getOrderINFO() {
		DialogTool.startProgressDialog(getActivity());
		// getArguments must be non-null here. A key that is missing from the bundle yields null.
		String id = getArguments().getString("id");
		String ordid = getArguments().getString("orderid");
		System.out.println(ordid);
		OrderDetailsRequest odr = new OrderDetailsRequest();

		odr.setId(id);
		odr.setOrderId(ordid);
		// NetMess.getAddress builds the full URL, with parameters, from code 18 and the request
		// object. The JsonObjectRequest body is null, so no JSON body is sent.
		String url = NetMess.getAddress(18, odr,
				"http://203.0.113.10:8042/WashAutoPlatform/client!");
		JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, null,
				createMyReqSuccessListener(18),
				createMyReqErrorListener());
		VolleyHelper.getInstance(getActivity()).addRequst(jor);

	}

	private void getJF() {
		DialogTool.startProgressDialog(getActivity());
		CheckRequest cr = new CheckRequest();
		// 请求参数
		cr.setUserName(SharePrefernaceFactory.getUserName(getActivity()));
		String url = NetMess.getAddress(13, cr,
				"http://203.0.113.10:8042/WashAutoPlatform/gj!");
		JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, null,
				createMyReqSuccessListener(13),
				createMyReqErrorListener());
		VolleyHelper.getInstance(getActivity()).addRequst(jor);
	}

	/**
	 * w becomes the message code, which must match a case in the handler: 18 for order details, 13
	 * for points.
	 */
	private Response.Listener<JSONObject> createMyReqSuccessListener(int w) {
		final int type = w;
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				DialogTool.stopProgressDialog();
				System.out.println(response.toString());
				handler.obtainMessage(type, response)
						.sendToTarget();

			}
		};
	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogTool.stopProgressDialog();
				// Shows the error's message and then a timeout toast for any failure.
				T.showLong(getActivity(), error.getMessage());
				T.showShort(getActivity(), "请求超时……");

			}
		};
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The cases mirror the request codes. optString returns an empty string for a missing
			// key, so the text field is cleared rather than throwing.
			switch (msg.what) {
			case 18:// 订单详细
				JSONObject js = (JSONObject) msg.obj;
				boolean object = checkRequestSucess(js);
				if (object) {
					name.setText(js.optString("relaMerchant"));
					act.setText(js.optString("activityName"));
				}
				break;
			case 13:// 积分
				JSONObject js2 = (JSONObject) msg.obj;
				boolean object2 = checkRequestSucess(js2);
				if (object2) {
					jf.setText(js2.optString("balance"));
				}
				break;
			default:
				break;
			}
		}

	};
	// 完成按钮的跳转
	public void backtoconsumption(View v) {
		Intent it = new Intent(getActivity(), ConsumptionActivity.class);
		// CLEAR_TOP returns to an existing ConsumptionActivity and finishes the screens above it.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

}
