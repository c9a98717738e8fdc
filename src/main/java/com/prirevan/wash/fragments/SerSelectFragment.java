/*
 * Lets the user pick one of eight wash services, shows its price in points, and places an order
 * when the points balance covers that price. Building the view requests the account balance, whose
 * reply arrives as message 13. Taps on the item images set the chosen index pos and activityID.
 * The consume button compares price[pos] with balance: a shortfall opens a dialog that can move on
 * to recharging with the missing amount, and otherwise an order request is sent, whose reply
 * arrives as message 14. Both replies pass through one Handler keyed by request type, and a
 * successful order switches to the success screen with the returned ids.
 */
package com.prirevan.wash.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.navisdk.R;
import com.galvotix.wash.activity.MyFragmentActivity;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.VolleyHelper;
import com.galvotix.wash.request.CheckRequest;
import com.galvotix.wash.request.UseOrderRequest;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.NetUtils;
import com.galvotix.wash.utils.SharePrefernaceFactory;
import com.galvotix.wash.utils.T;
import com.galvotix.wash.utils.ToastShow;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 服务选择 Fragment
 */
public class SerSelectFragment extends FragmentBase  implements OnClickListener {

	private View view;
	
	private TextView points;
	private Button consumption;
	private ImageView wash;
	
	private ImageView smallSteam;
	private ImageView smallWax;
	private ImageView smallPolishing;
	private ImageView wash_up;
	private ImageView bigSteam;
	private ImageView bigWax;
	private ImageView bigPolishing;
	private MyFragmentActivity parentAct;

	/**
	 * Indexed by pos: 0–3 go with the SMALL_ activity constants and 4–7 with the BIG_ ones, each
	 * group in the order wash, steam, wax, polishing, as set in onClick.
	 */
	private double[] price={33,118,125,338,40,118,145,428};
	
	private String business;
	/**
	 * pos and activityID are set together in onClick and reset together to -1 on deselect; -1
	 * means nothing chosen, which consumption() rejects.
	 */
	private int pos=-1;
	/**
	 * Stays -1 until the balance reply (message 13) is handled.
	 */
	private double balance=-1;
	
	private int activityID=-1;
	private static final int SMALL_CAR_WASH=4040;
	private static final int BIG_CAR_WASH=4041;
	private static final int SMALL_STEAM=4046;
	private static final int SMALL_WAX=4042;
	private static final int SMALL_POLISHING=4044;
	
	
	private static final int BIG_STEAM=4047;
	private static final int BIG_WAX=4043;
	private static final int BIG_POLISHING=4045;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parentAct = (MyFragmentActivity) activity;
	}
	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.nsdk_layout_rg_more_horizontal_list_item, container, false);
		// The shop id comes from the fragment arguments and is sent with every order, so arguments
		// must be set before the view is built.
		business=getArguments().getString("business");
		// Started before the views are wired; its reply only writes balance, so it does not need
		// them.
		getJFAccount();
		initviews();
		
		return view;
	}

	private void initviews() {
		top.setText("选择消费项目");
		top.setTextSize(20.0f);
		topLeft.setImageResource(R.drawable.nsdk_drawable_common_ic_set_point_blue);
		topLeft.setOnClickListener(this);
		
		topRight.setVisibility(View.GONE);
		
		rl.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_front);
		
		points=(TextView) view.findViewById(R.string.nsdk_string_route_plan_from_to);

		consumption=(Button) view.findViewById(R.string.nsdk_string_route_plan_detail);
		wash=(ImageView) view.findViewById(R.string.nsdk_string_route_plan_distance_time);
		smallSteam=(ImageView) view.findViewById(R.string.nsdk_string_route_plan_mod_recommend);
		smallWax=(ImageView) view.findViewById(R.string.nsdk_string_route_plan_mod_short);
		smallPolishing=(ImageView) view.findViewById(R.string.nsdk_string_route_plan_mod_toll);
		wash_up=(ImageView) view.findViewById(R.string.nsdk_string_route_plan_mod_avoid_trafficjam);
		bigSteam=(ImageView) view.findViewById(R.string.nsdk_string_route_plan_toll_road);
		bigWax=(ImageView) view.findViewById(R.string.nsdk_string_navi_route_node_desc_format);
		bigPolishing=(ImageView) view.findViewById(R.string.nsdk_string_navi_route_node_desc_format_night);
		
		wash.setOnClickListener(this);
		smallSteam.setOnClickListener(this);
		smallWax.setOnClickListener(this);
		smallPolishing.setOnClickListener(this);
		wash_up.setOnClickListener(this);
		bigSteam.setOnClickListener(this);
		bigWax.setOnClickListener(this);
		bigPolishing.setOnClickListener(this);
		consumption.setOnClickListener(this);
		
		
	}
	/**
	 * Sends the order with user name, shop id and activityID as text; the reply is handled as
	 * message 14. Without a network only a notice is shown and no request is made.
	 */
	private  void UseOrder()
	{
		if(!NetUtils.isNetworkAvailable(getActivity()))
		{
			T.show(getActivity(), "请打开网络连接", Toast.LENGTH_LONG);
		}
		else
		{
			DialogTool.startProgressDialog(getActivity());
			
			UseOrderRequest uor=new UseOrderRequest();
			uor.setUsername(SharePrefernaceFactory.getUserName(getActivity()));
			uor.setShopid(business);
			uor.setActivityid(activityID+"");
			
			String url=NetMess.getAddress(14, uor, "http://203.0.113.10:8042/ServicePlatform/gj!");
			// The body is null: the request object is only handed to NetMess.getAddress to build
			// the address.
			JsonObjectRequest myReq = new JsonObjectRequest(Method.POST, url, null, createMyReqSuccessListener(14), createMyReqErrorListener());
			VolleyHelper.getInstance(getActivity()).addRequst(myReq);
		}
	}
	private void getJFAccount() {
		DialogTool.startProgressDialog(getActivity());
		CheckRequest cr=new CheckRequest();
		cr.setUserName(SharePrefernaceFactory.getUserName(getActivity()));
				
		String url=NetMess.getAddress(13, cr, "http://203.0.113.10:8042/ServicePlatform/gj!");
		JsonObjectRequest jor = new JsonObjectRequest(Method.POST, url, null,createMyReqSuccessListener(13), createMyReqErrorListener());

		VolleyHelper.getInstance(getActivity()).addRequst(jor);
	}
	/**
	 * Returns a listener that closes the progress dialog and forwards the JSON reply to handler
	 * with what set to type, so one handler serves both requests.
	 */
	private Response.Listener<JSONObject> createMyReqSuccessListener(final int type) {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				DialogTool.stopProgressDialog();
				System.out.println(response.toString());
				handler.obtainMessage(type, response).sendToTarget();
			}
		};
	}
	/**
	 * Shared error path for both requests: closes the progress dialog, reports the error and
	 * re-enables the consume button so the user can try again.
	 */
	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogTool.stopProgressDialog();
				T.showLong(getActivity(), error.getMessage());
				T.showShort(getActivity(), "请求超时……");
				consumption.setEnabled(true);
			}
		};
	}
	/**
	 * Dispatches server replies by request type: 13 stores the balance, 14 finishes an order.
	 * Other values are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 13:
				{
					JSONObject json=(JSONObject) msg.obj;
					if(checkRequestSucess(json))
					{
						balance=json.optDouble("balance");
						System.out.println(balance);
					}
					break;
				}
			case 14:
				{
					// Re-enabled whether or not the order succeeded.
					consumption.setEnabled(true);
					JSONObject js=(JSONObject) msg.obj;
					if(checkRequestSucess(js))
					{
						ConsumptionSucessFragment cs=new ConsumptionSucessFragment();
						Bundle bd=new Bundle();
						// The reply field orderId is passed on under the lowercase key orderid.
						bd.putString("id", js.optString("id"));
						bd.putString("orderid", js.optString("orderId"));
						cs.setArguments(bd);
						parentAct. switchTabContent(cs, false);
					}else
					{
						ToastShow.showShort(getActivity(), js.optString("resultDesc"));
					}
					
					break;
				}
			}
		}
	};
	
	/**
	 * Deselects all eight images, then selects v, so at most one item looks selected.
	 */
	private void clearSelect(ImageView v)
	{
		wash.setSelected(false);
		smallSteam.setSelected(false);
		smallWax.setSelected(false);
		smallPolishing.setSelected(false);
		wash_up.setSelected(false);
		bigSteam.setSelected(false);
		bigWax.setSelected(false);
		bigPolishing.setSelected(false);
		
		v.setSelected(true);
	}
	/**
	 * Toggles v: an unselected image becomes the only selected one, while tapping the selected
	 * image again clears it and resets pos and activityID, undoing the values onClick has just
	 * set.
	 */
	private void selectCheck(ImageView v)
	{
		if(!v.isSelected())
		{
			clearSelect(v);
		}
		else
		{
			v.setSelected(false);
			pos=-1;
			activityID=-1;
		}
	}
	/**
	 * Each item case sets pos and activityID before selectCheck, which may reset both to -1. After
	 * the switch, points shows price[pos] or 0; for example, tapping the big wax image gives pos 6
	 * and shows 145.0, and a second tap shows 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.string.nsdk_string_route_plan_detail:
		{
			// Disabled until a reply, an error or a dialog choice re-enables it, so a tap cannot
			// send a second order while one is pending.
			consumption.setEnabled(false);
			consumption();
			break;
		}
		
		case R.string.nsdk_string_route_plan_distance_time:
		{
			pos=0;
			
			activityID=SMALL_CAR_WASH;
			selectCheck(wash);
			break;
		}
		case R.string.nsdk_string_route_plan_mod_recommend:
		{
			pos=1;
			activityID=SMALL_STEAM;
			selectCheck(smallSteam);
			break;
		}
		case R.string.nsdk_string_route_plan_mod_short:
		{
			pos=2;
			activityID=SMALL_WAX;
			selectCheck(smallWax);
			break;
		}
		case R.string.nsdk_string_route_plan_mod_toll:
		{
			pos=3;
			activityID=SMALL_POLISHING;
			selectCheck(smallPolishing);
			break;
		}
		case R.string.nsdk_string_route_plan_mod_avoid_trafficjam:
		{
			pos=4;
			activityID=BIG_CAR_WASH;
			selectCheck(wash_up);
			break;
		}
		case R.string.nsdk_string_route_plan_toll_road:
		{
			pos=5;
			activityID=BIG_STEAM;
			selectCheck(bigSteam);
			break;
		}
		case R.string.nsdk_string_navi_route_node_desc_format:
		{
			pos=6;
			activityID=BIG_WAX;
			selectCheck(bigWax);
			break;
		}
		case R.string.nsdk_string_navi_route_node_desc_format_night:
		{
			pos=7;
			activityID=BIG_POLISHING;
			selectCheck(bigPolishing);
			break;
		}
		case R.string.nsdk_string_cruise_voice_safe_close:
		{
			getActivity().onBackPressed();
			break;
		}
		
		default:
			break;
		}
		
		if(pos!=-1)
		{
			// Concatenating a double gives text such as 33.0.
			points.setText(price[pos]+"");
		}
		else
			points.setText("0");
	}
	/**
	 * Checks that an item is chosen, then compares its price with the stored balance to decide
	 * between the top-up dialog and sending the order.
	 */
	private void consumption() {
		if(pos==-1)
		{
			ToastShow.showShort(getActivity(), "选择消费项目");
			consumption.setEnabled(true);
		}
		else
		{
			//还需积分
			double need_pay=price[pos];
			BigDecimal   b1 =new BigDecimal(need_pay);
			BigDecimal   b2 =new BigDecimal(balance);
			// Difference balance minus price. For example, balance 100 and pos 1 (118) give m =
			// -18, opening the dialog with 18.0 points missing. While balance is still -1, m is
			// negative for every item.
			final float m=b2.subtract(b1).floatValue();
			
			System.out.println("need_pay="+need_pay);
			System.out.println("balanc="+balance);
			if(m<0)
			{
				// The HTML is turned into styled text by Html.fromHtml in the dialog call below.
				String description="剩余积分不足,还需：<br><h1 align=center> <font color=blue>"+Math.abs(m)+"</font>积分<h1>";
				
				final Dialog dialog=DialogTool.createDialog(getActivity(), -1, 1, "", Html.fromHtml(description), "立即充值", -1, "取消", -1);
				
				Button up=(Button) dialog.findViewById(R.string.nsdk_string_navi_dist_const);
				up.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						RechargeFragment rcf=new RechargeFragment();
						Bundle bd=new Bundle();
						// The missing amount goes to the recharge screen under the key residue.
						bd.putDouble("residue", Math.abs(m));
						rcf.setArguments(bd);
						
						consumption.setEnabled(true);
						parentAct.switchTabContent(rcf, true);
						dialog.dismiss();
					}
				});
				Button cancel=(Button) dialog.findViewById(R.string.nsdk_string_route_option_add_via);
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						consumption.setEnabled(true);
						dialog.dismiss();
					}
				});
			}
			else {
				// The balance covers the price, including an exact match where m is 0.
				UseOrder();
			}
			
		}
		
	}
	
}
