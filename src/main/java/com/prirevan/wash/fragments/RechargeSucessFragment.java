/*
 * Shows the balance after a recharge. initViews hides the back arrow, makes the complete button go
 * back, and immediately calls getJFAccount. That method posts the balance request through the
 * shared VolleyHelper. The success listener writes the balance into jf only when resultCode is
 * "SUCCESS", and errors just close the progress dialog and show a toast.
 */
package com.prirevan.wash.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.VolleyHelper;
import com.galvotix.wash.request.CheckRequest;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.SharePrefernaceFactory;
import com.galvotix.wash.utils.T;
import com.shengda.guangfaszcarwash.R;

import org.json.JSONObject;

public class RechargeSucessFragment extends FragmentBase {
	private View view;
	private TextView jf;
	private Button complete;
	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.recharge_sucess, container, false);
		initViews();
		return view;
	}
	private void initViews() {
		top.setText("充值成功");
		top.setTextSize(20);
		// With the back arrow hidden, the complete button is the on-screen way to leave this
		// screen.
		topLeft.setVisibility(View.GONE);
		rl.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_front);
		jf = (TextView) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_19);
		complete = (Button) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_20);
		complete.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}});
		getJFAccount();
	}
	private void getJFAccount() {
		DialogTool.startProgressDialog(getActivity());
		Volley.newRequestQueue(getActivity());
		CheckRequest cr = new CheckRequest();
		cr.setUserName(SharePrefernaceFactory.getUserName(getActivity()));
		String url = NetMess.getAddress(13, cr,
				"http://203.0.113.10:8042/ExamplePlatform/gj!");
		JsonObjectRequest jor = new JsonObjectRequest(Method.POST,
				url, null,
				createMyReqSuccessListener(18),
				createMyReqErrorListener());
		// Sent through the shared VolleyHelper queue; the progress dialog started above is closed
		// by whichever listener fires.
		VolleyHelper.getInstance(getActivity()).addRequst(jor);
	}

	private Response.Listener<JSONObject> createMyReqSuccessListener(
			final int type) {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject json) {
				System.out.println(json.toString());
				DialogTool.stopProgressDialog();
				String code = json.optString("resultCode");
				// optString returns an empty string when resultCode is absent, so equals cannot
				// throw here. Any other code leaves jf unchanged and shows no message.
				if (code.equals("SUCCESS")) {
					double balance = json
							.optDouble("balance");
					System.out.println(balance);
					// If "balance" is missing or not numeric, optDouble returns NaN and the label
					// reads "NaN".
					jf.setText(""+ balance);
				}
			}
		};
	}
	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogTool.stopProgressDialog();
				T.showShort(getActivity(), "请求超时……");
			}
		};
	}
}
