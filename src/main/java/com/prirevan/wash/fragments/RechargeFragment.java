/*
 * Runs the recharge screen: the user types an amount, taps one payment row, then presses next, and
 * switchPay hands the amount to ALiPay, which reports back through the shared handler. If the
 * fragment gets a "residue" argument it only shows the amount still needed. Otherwise getJFAccount
 * posts a Volley request, and the success listener forwards the JSON to the same handler under
 * what-code 13. handleMessage updates the label or shows payment-result toasts. It sets
 * ALI_HAS_PAYED, which onResume reads to move on to RechargeSucessFragment.
 */
package com.prirevan.wash.fragments;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galvotix.wash.activity.MyFragmentActivity;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.pay.ALiPay;
import com.galvotix.wash.pay.PayResult;
import com.galvotix.wash.pay.WXPay;
import com.galvotix.wash.pay.YinLianPay;
import com.galvotix.wash.request.CheckRequest;
import com.galvotix.wash.utils.DataBuffer;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.NetUtils;
import com.galvotix.wash.utils.SharePrefernaceFactory;
import com.galvotix.wash.utils.T;
import com.galvotix.wash.utils.ToastShow;
import com.shengda.guangfaszcarwash.R;

import org.json.JSONObject;

public class RechargeFragment extends FragmentBase implements
		View.OnClickListener {

	private MyFragmentActivity parentact;
	private TextView val;
	private EditText money;
	private RelativeLayout zfb, wx, yl;
	private ImageView zfb_sel, wx_sel, yl_sel;
	private Button next;
	private YinLianPay YL_pay;
	private ALiPay ali_pay;
	private WXPay WX_pay;
	/**
	 * Set true only by the handler on a successful payment status, and reset to false before each
	 * new payment; onResume reads it to decide whether to leave this screen.
	 */
	private boolean ALI_HAS_PAYED = false;
	private TextView jf_or_money;
	/**
	 * Taken from the "residue" argument and divided by 1.05 before display, so a residue of 105
	 * shows 100.00.
	 */
	private double residue;
	private View view;
	private enum PaySelect {
		ZFB, WX, YL, UNSELECT
	}

	/**
	 * Stays UNSELECT until a payment row is tapped; switchPay refuses to start a payment in that
	 * state.
	 */
	private PaySelect select = PaySelect.UNSELECT;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast makes the fragment require a MyFragmentActivity host; ALiPay needs it as its
		// constructor argument, and onResume needs it for switchTabContent.
		parentact = (MyFragmentActivity) activity;
	}

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.recharge, container, false);
		// The queue is created before initViews because getJFAccount, called from there, adds its
		// request to it.
		queue = Volley.newRequestQueue(getActivity());
		initViews();
		return view;
	}

	private void initViews() {
		top.setText("充值");
		top.setTextSize(20);
		topLeft.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_card_normal);
		 rl.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_front);
		 
		money = (EditText) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_11);
		//限制输入的小数位数
		money.setFilters(new InputFilter[]{lengthfilter});
		jf_or_money = (TextView) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_10);
		zfb = (RelativeLayout) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_12);
		wx = (RelativeLayout) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_15);
		zfb_sel = (ImageView) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_14);
		wx_sel = (ImageView) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_17);
		next = (Button) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_18);
		zfb.setOnClickListener(this);
		wx.setOnClickListener(this);
		topLeft.setOnClickListener(this);
		next.setOnClickListener(this);
		// With arguments, the label is computed locally and no network request is made; without
		// them, the balance is fetched from the server.
		if (getArguments() != null) {
			residue = getArguments().getDouble("residue");
			// Worked example: residue 21.0 gives 21.0 / 1.05 = 20.0, shown as "20.00" by the
			// two-decimal format.
			double money = residue/1.05;
			String jf_account = "当前订单还需充值： <font color=red>"
					+ String.format("%.2f", money)
					+ "</font>元";
			jf_or_money.setText(Html.fromHtml(jf_account));
		} else {
			getJFAccount();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_12:
			// Clearing both indicators first keeps only the tapped row shown as selected.
			clearSelect();
			zfb_sel.setSelected(true);
			select = PaySelect.ZFB;
			break;
		case com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_15:
			clearSelect();
			wx_sel.setSelected(true);
			select = PaySelect.WX;
			break;
		case com.baidu.navisdk.R.string.nsdk_string_cruise_voice_safe_close:
			getActivity().onBackPressed();
			break;

		case com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_18:
			// Empty input after trimming only shows a prompt, and no payment starts.
			String mo = money.getText().toString().trim();
			if (mo != null && mo.length() > 0) {
				if(!NetUtils.isNetworkAvailable(getActivity()))
				{
					T.show(getActivity(), "请打开网络连接", Toast.LENGTH_LONG);
					break;
				}
				// The amount is passed on as the raw string; nothing here parses or range-checks
				// it.
				switchPay(mo);
			} else {
				ToastShow.showShort(getActivity(), "请输入充值金额");
			}
			break;

		default:
			break;
		}

	}

	private void switchPay(String money) {
		switch (select) {
		case ZFB:
			// Reset so that a success flag from an earlier payment cannot trigger navigation for
			// this one.
			ALI_HAS_PAYED = false;
			ali_pay = new ALiPay(parentact);
			ali_pay.setHandler(handler);
			ali_pay.getpay(money);
			// Disabled to block repeated taps while the payment runs; onResume or setButtonEnable
			// turns it back on.
			next.setEnabled(false);
			break;
		case WX:
			// Choosing this row only shows a toast; no payment is started.
			ToastShow.showShort(getActivity(), "该充值服务暂未开通");
			break;
		case UNSELECT:
			DialogTool.createToast(getActivity(), "请选择一种支付方式").show();
			break;

		default:
			break;
		}

	}

	public void setButtonEnable()
	{
		next.setEnabled(true);
	}
	private void clearSelect() {
		zfb_sel.setSelected(false);
		wx_sel.setSelected(false);
	}

	private void getJFAccount() {
		DialogTool.startProgressDialog(getActivity());
		CheckRequest cr = new CheckRequest();
		cr.setUserName(SharePrefernaceFactory.getUserName(getActivity()));
		// Request type 13 matches createMyReqSuccessListener(13), so the response lands in handler
		// case 13.
		String url = NetMess.getAddress(13, cr,
				"http://203.0.113.10:8042/ExamplePlatform/gj!");
		JsonObjectRequest jor = new JsonObjectRequest(Method.POST, url, null,
				createMyReqSuccessListener(13), createMyReqErrorListener());

		queue.add(jor);
	}

	private Response.Listener<JSONObject> createMyReqSuccessListener(
			final int type) {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				DialogTool.stopProgressDialog();
				System.out.println(response.toString());
				// The JSON is sent to the handler with what set to the request type, so the label
				// is updated in handleMessage.
				handler.obtainMessage(type, response).sendToTarget();
			}
		};
	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogTool.stopProgressDialog();
				T
						.showLong(getActivity(), error.getMessage());
				T.showShort(getActivity(), "请求超时……");
				// After an error the next button stays disabled until onResume or setButtonEnable
				// enables it again.
				next.setEnabled(false);
			}
		};
	}
	/**
	 * Maximum number of digits lengthfilter lets through after the decimal point.
	 */
	private static final int DECIMAL_DIGITS = 1;
	
	/**
	 * Returning null accepts the typed text unchanged, and returning a subsequence trims it.
	 * Worked example: the field holds "3.5" and the user types "7"; dot is "5", len = 1 + 1 - 1 =
	 * 1, and subSequence(0, 0) is empty, so the digit is rejected. The check looks at the existing
	 * text as a whole, not at where the cursor is.
	 */
	InputFilter lengthfilter = new InputFilter() {
		
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			CharSequence ssb = null;
			System.out.println("s"+source);
			if(!"".equals(source.toString()))
			{
				String dv= dest.toString().trim();
				System.out.println("dv"+dv);
				System.out.println("len"+dv.length());
				// When the field holds just "0", any typed text other than "." loses its last
				// character, so typing "5" inserts nothing and "05" cannot be formed.
				if(dv.length()>0&&dv.equals("0")&&(!source.equals("."))){
					return source.subSequence(start, end-1);
				}
				
				// Splitting on a literal dot puts the fractional digits in dvs[1]; text with no
				// dot gives a single element and passes unchanged.
				String[] dvs = dv.split("\\.");
				if(dvs.length>1)
				{
					String dot = dvs[1];
					System.out.println("dot"+dot);
					int len = dot.length()+1-DECIMAL_DIGITS;
					if(len>0)
					{
						return source.subSequence(start, end-len);
					}
				}
				
			}
			return ssb;
		}
	};

	private  android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(android.os.Message m) {
			switch (m.what) {
			case 13:
				JSONObject json13 = (JSONObject) m.obj;
				if (checkRequestSucess(json13)) {
					// org.json's optDouble returns NaN when "balance" is missing or not numeric,
					// and that value is what gets displayed.
					double balance = json13.optDouble("balance");
					String jf_account = "您的当前积分: <font color=red>" + balance
							+ "</font>元";
					jf_or_money.setText(Html.fromHtml(jf_account));
				}
				else{
					ToastShow.showShort(getActivity(), "查询不到剩余积分");
				}
				break;

			// 支付宝支付结果
			case DataBuffer.SDK_PAY_FLAG:

				PayResult payResult = new PayResult((String) m.obj);
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// "9000" 表示支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(parentact, "支付成功", Toast.LENGTH_SHORT).show();
					// onResume reads this flag when the fragment resumes.
					ALI_HAS_PAYED = true;
				} else {
					// "8000" 表示支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(parentact, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else {
						// 其他值视为支付失败
						Toast.makeText(parentact, "支付失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			// 支付宝检查结果
			case DataBuffer.SDK_CHECK_FLAG:
				Toast.makeText(parentact, "检查结果为：" + m.obj, Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		}

	};
	private RequestQueue queue;

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables next when the screen comes back, so another attempt is possible after a
		// payment or a failed request.
		if (next != null) {
			next.setEnabled(true);
		}
		System.out.println("on resume");
		// Only a result status of "9000" sets the flag, so "8000" and failure results keep the
		// user on this screen.
		if (ALI_HAS_PAYED) {
			parentact.switchTabContent(
					new RechargeSucessFragment(), false);
		}
	};
}
