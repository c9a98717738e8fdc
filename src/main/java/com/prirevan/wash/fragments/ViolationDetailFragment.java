/*
 * Shows the traffic-violation results for one vehicle. setContentView builds the header and, if
 * the network is up, calls requestingWzcx. That method reads a serialized WzcxRequest from the
 * fragment arguments, builds a GET query URL and queues it through VolleyHelper. The success
 * listener posts the JSON response to handler under the code result. handleMessage accepts a
 * resultcode of "200", parses the rows with JsonParseUtil and binds them in initListView; any
 * other code shows the reason text. parentActivity, captured in onAttach, is used by the click
 * listeners and the handler.
 */
package com.prirevan.wash.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvotix.wash.activity.ViolationActivity;
import com.galvotix.wash.adapter.ViolationDetailAdapter;
import com.galvotix.wash.entity.ViolationDetail;
import com.galvotix.wash.net.ShengdaResponse;
import com.galvotix.wash.net.VolleyHelper;
import com.galvotix.wash.request.WzcxRequest;
import com.galvotix.wash.utils.DataBuffer;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.JsonParseUtil;
import com.galvotix.wash.utils.NetUtils;
import com.galvotix.wash.utils.T;
import com.shengda.guangfaszcarwash.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class ViolationDetailFragment extends FragmentBase{
	private ListView lvInfo;
	private List<ViolationDetail> wzcxList;
	private ViolationDetailAdapter wzcxAdapter;
	private ViolationActivity parentActivity;
	private String title;
	/**
	 * msg.what code that the success listener uses to hand the JSON response to handler.
	 */
	private final static int result = 888;
	private View view;
	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.violation_detail_layout,
				container, false);
		top.setTextSize(20);
		topLeft.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_card_normal);
		topLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();

			}
		});
		this.topRight.setVisibility(View.VISIBLE);
		this.topRight.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_left);
		this.topRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Replaces this fragment with a fresh input form so the user can query another
			// vehicle.
			parentActivity.switchTabContent(new ViolationInfoFragment(), true);
				
			}
		});
		rl.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_front);
		
		lvInfo = (ListView) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_cruise_mask_save_energy);
		// Without a network no request is sent, so the list stays empty and only the toast
		// appears.
		if (!NetUtils.isNetworkAvailable(getActivity())) {
			T.show(getActivity(), "请打开网络连接", Toast.LENGTH_LONG);
		} else {
			requestingWzcx();
		}

		return view;
	}
	
	
	
	
	@Override
	public void onResume() {
		// Marks the detail page as current on the activity; ViolationInfoFragment.onResume sets
		// the same flag back to false.
		parentActivity.isDetail=true;
		super.onResume();
	}




	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this fragment, so
	 * results are handled there.
	 */
	private  Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DataBuffer.MSG_NO_NETWORK:
					T.show(parentActivity, "网络连接失败",
							Toast.LENGTH_SHORT);
					break;
				case DataBuffer.MSG_INTERPET_RUN:

					interpetRun();
					break;
				case ShengdaResponse.MSG_TIME_OUT:
					T.showLong(parentActivity, "====超时====");
					break;
				case result:
					JSONObject object = (JSONObject) msg.obj;

					// optString returns an empty string when the key is absent, so a response
					// without resultcode takes the else branch.
					if (object.optString("resultcode").equals("200")) {
						wzcxList=JsonParseUtil.parseWzcxRules(parentActivity, object);
						initListView();
					}else{
						T.showLong(parentActivity, object.optString("reason"));
						
					}
					
					break;
				default:
					break;
				}
			}
		
		
	};
	 protected void interpetRun() {
			T.show(parentActivity, "请打开网络连接",
					Toast.LENGTH_LONG);		
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parentActivity = (ViolationActivity) activity;
	}
	/**
	 * Does nothing when the fragment has no arguments; the progress dialog started here is stopped
	 * by both the success and the error listener.
	 */
	private void requestingWzcx() {
		Bundle bundle = this.getArguments();
		if (bundle!=null) {
			DialogTool.startProgressDialog(getActivity());
			// The key "wzcx" must match the one ViolationInfoFragment.updateCarInfo uses when it
			// builds the arguments.
			WzcxRequest wr=(WzcxRequest) bundle.getSerializable("wzcx");
			System.out.println(wr.toString());
			title=wr.getHphm();
			top.setText(title);
			String hfm=null;
			try {
				// The plate starts with a Chinese character, so it is percent-encoded as UTF-8
				// before going into the query string.
				hfm=URLEncoder.encode(wr.getHphm(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	        String url="http://v.juhe.cn/wz/query?city="+wr.getCity()+"&hphm="+hfm+
	        		"&dtype="+wr.getDtype()+"&key=" +wr.getKey() +
	                "&hpzl="+wr.getHpzl();
			// classno and engineno are appended only when non-empty, so cities that need neither
			// get a shorter query.
			if (!wr.getClassno().equals("")) {
				url=url+"&classno="+DataBuffer.UrLEncode(wr.getClassno());
			}
			if (!wr.getEngineno().equals("")) {
				url=url+"&engineno="+DataBuffer.UrLEncode(wr.getEngineno());
			}
			// the API key is masked so it does not end up in the log
			System.out.println("URL="+url.replaceAll("key=[^&]*", "key=***"));
			JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.GET, url,
					null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							DialogTool.stopProgressDialog();
							System.out.println("违章"+response.toString());
							handler.obtainMessage(result, response)
									.sendToTarget();
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							T.showLong(parentActivity, "网络错误");
						   DialogTool.stopProgressDialog();
						}
					});
			VolleyHelper.getInstance(getActivity()).addRequst(myReq);
		}
	}
	/**
	 * An empty result shows a toast instead of an adapter; otherwise a new adapter is built on
	 * each call.
	 */
	private void initListView() {
		if (wzcxList.size()==0||wzcxList==null) {
			T.showLong(parentActivity, "您没有违章行为");
		}else{
			wzcxAdapter=new ViolationDetailAdapter(parentActivity,wzcxList);
			lvInfo.setAdapter(wzcxAdapter);
		}
		
	}
	

}
