/*
 * Form where the user enters a licence-plate number and a car brand, then sends both to the
 * server. onCreate reads the isFirst, carnum, cartype and caricon extras and inflates the form
 * into the base container. initviews fills the fields from those extras and then from the local
 * AccountInfo row for the saved user name, which takes precedence. selectcarstyle opens
 * CarSelectActivity, and onActivityResult keeps the chosen model. sure validates the input, posts
 * the update through Volley and, on success, saves the same values locally. It then goes to
 * MainActivity on first setup, or otherwise back to ConsumptionActivity.
 */
package com.galvotix.wash.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.navisdk.R;
import com.galvotix.wash.entity.AccountInfo;
import com.galvotix.wash.entity.CarModels;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.VolleyHelper;
import com.galvotix.wash.request.CarModelUpdateReques;
import com.galvotix.wash.request.PrameReqest;
import com.galvotix.wash.utils.NetUtils;
import com.galvotix.wash.utils.SharePrefernaceFactory;
import com.galvotix.wash.utils.T;
import com.galvotix.wash.utils.ToastShow;
import com.galvotix.wash.views.AllCapTransformationMethod;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.crud.DataSupport;

public class CarInfoActivity extends BaseAcitivity {

	/**
	 * Stays true when the intent carries no extras; if extras exist but lack "isFirst", getBoolean
	 * yields false and the screen opens in edit mode.
	 */
	private boolean isFisrt = true;
	private EditText ed_car_num;
	private TextView tv_select;
	private CarModels carmodel;
	private String car_num;
	private SharedPreferences sharedPrefs;
	private String _carnum;
	private String _carType;
	private String _caricon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPrefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		System.out.println("oncreate");
		if ((getIntent().getExtras() != null)) {
			isFisrt = getIntent().getExtras().getBoolean("isFirst");
			_carnum = getIntent().getExtras().getString("carnum");
			_carType = getIntent().getExtras().getString("cartype");
			_caricon = getIntent().getExtras().getString("caricon");
		}
		setContentViewInBase(R.layout.nsdk_layout_rg_hud_view);
		if (!isFisrt) {
			System.out.println("第二次进入");
		}
		initviews();
	}

	private void initviews() {
		title.setText("车辆信息");
		title.setTextSize(20);
		im_top_left.setImageResource(R.drawable.nsdk_drawable_common_ic_set_point_blue);
		rl
				.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_front);
		ed_car_num = (EditText) findViewById(R.string.nsdk_string_rg_menu_status_on);
		tv_select = (TextView) findViewById(R.string.nsdk_string_rg_menu_route_plan_btn);

		// 转大写
		ed_car_num.setTransformationMethod(new AllCapTransformationMethod());

		// In first-setup mode there is no top-right confirm button. In edit mode two views are
		// hidden, the hint text changes, and the top-right button submits through sure.
		if (isFisrt) {
			im_top_right.setVisibility(View.GONE);
		} else {
			findViewById(R.string.nsdk_string_rg_menu_set_end_pt_btn)
					.setVisibility(View.GONE);
			findViewById(R.string.nsdk_string_rg_menu_set_via_pt_btn)
					.setVisibility(View.GONE);
			((TextView) findViewById(R.string.nsdk_string_rg_menu_straight_tip))
					.setText("完善车辆信息，以便后续为您提供专属定制服务");
			im_top_right.setVisibility(View.VISIBLE);
			im_top_right
					.setImageResource(R.drawable.nsdk_drawable_rg_hud_turn_left_side_ic);
			im_top_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sure(v);
				}
			});

			if (_carnum != null && !_carnum.equals("")) {
				ed_car_num.setText(_carnum);
			}
			if (_carType != null && !_carType.equals("")) {
				tv_select.setText(_carType);
			}

		}

		// Requires at least one stored AccountInfo row for the current user name; get(0) throws on
		// an empty result.
		List<AccountInfo> ais = DataSupport.where("name=?",
				SharePrefernaceFactory.getUserName(this)).find(AccountInfo.class);
		AccountInfo ai = ais.get(0);
		// These stored values are applied after the extras, so any non-null stored value replaces
		// the text set from the intent.
		if (ai.getCar_num() != null) {
			ed_car_num.setText(ai.getCar_num());
		}
		if (ai.getCar_style() != null) {

			tv_select.setText(ai.getCar_style());
		}
		if (ai.getImg() != null) {
			System.out.println("###");
			// A stored image replaces the icon passed in the extras and becomes the fallback icon
			// used by sure.
			_caricon = ai.getImg();
		}
		im_top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In edit mode the back arrow just returns; in first-setup mode it opens
				// MainActivity and closes this screen.
				if (!isFisrt) {
					onBackPressed();
				} else {
					Intent it = new Intent(CarInfoActivity.this,
							MainActivity.class);
					startActivity(it);
					finish();
				}
			}
		});
	}

	/**
	 * Takes a View so it can serve as a click handler; it jumps straight to MainActivity and skips
	 * saving.
	 */
	public void tomain(View v) {
		Intent it = new Intent(this, MainActivity.class);
		startActivity(it);
		finish();
	}

	public void selectcarstyle(View v) {
		Intent it = new Intent(this, CarSelectActivity.class);
		// Request code 0 is never checked; onActivityResult branches only on the result code.
		startActivityForResult(it, 0);
	}

	public void sure(View v) {
		if (JudgeInput()) {
			final String name = sharedPrefs.getString("userName", "");
			// Without a saved user name the method returns silently, with no message.
			if (name.equals("")) {
				return;
			}
			if (!NetUtils.isNetworkAvailable(this)) {
				T.show(this, "请打开网络连接", Toast.LENGTH_LONG);
				return;
			}
			CarModelUpdateReques cmur = new CarModelUpdateReques();
			cmur.setUserName(name);
			// AllCapTransformationMethod only changes what is displayed, so the stored text is
			// upper-cased here to match what the user saw.
			cmur.setCarId(car_num.toUpperCase(Locale.CHINA));
			cmur.setCarType(tv_select.getText().toString());
			// Icon priority is a model picked in this session first, then _caricon from the extras
			// or the stored row; when neither is set, no icon is sent.
			if (carmodel != null) {
				cmur.setCarIcon(carmodel.getIconImage());
			} else if (_caricon != null && !_caricon.equals("")) {
				cmur.setCarIcon(_caricon);
			}

			PrameReqest pr = new PrameReqest(
					Request.Method.POST,
					"http://203.0.113.10:8042/WashPlatform/gj!" + NetMess.ADDRESS[4],
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// Only the fields set here are written, via updateAll, to every local
							// row whose name matches the user.
							AccountInfo ai = new AccountInfo();
							ai.setCar_num(car_num.toUpperCase(Locale.CHINA));
							ai.setCar_style(tv_select.getText().toString());
							if (carmodel != null) {
								ai.setImg(carmodel.getIconImage());
							} else
								ai.setImg(_caricon);
							ai.updateAll("name =?", name);

							Intent it = null;
							if (isFisrt) {
								it = new Intent(CarInfoActivity.this,
										MainActivity.class);
							} else {
								it = new Intent(CarInfoActivity.this,
										ConsumptionActivity.class);
								// CLEAR_TOP brings an existing ConsumptionActivity forward and
								// removes the activities stacked above it.
								it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							}
							startActivity(it);
							finish();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastShow.showShort(CarInfoActivity.this, "请求错误");

						}
					}, NetMess.getMAP(cmur, 4));
			VolleyHelper.getInstance(this).addRequst(pr);
		}
	}

	private boolean JudgeInput() {
		// Stores the trimmed text in car_num, which sure reads afterwards. The checks run in
		// order: empty, plate format, brand chosen.
		car_num = ed_car_num.getText().toString().trim();
		if (car_num == null || car_num.length() < 1) {
			ToastShow.showShort(this, "车牌号不能为空");
			return false;
		}
		if (!digitsCph(car_num)) {
			T.showLong(this, "车牌号格式不正确");
			return false;
		}

		// "未选择" is the placeholder text meaning no brand has been picked yet.
		if (tv_select.getText().toString().equals("未选择")) {
			ToastShow.showShort(this, "请选择你的车辆品牌");
			return false;
		}

		return true;
	}

	private Boolean digitsCph(String cphStr) {
		Boolean bb = true;
		String regex = "^[\u4e00-\u9fa5][A-Za-z][A-Za-z0-9]{5}$";
		Pattern p = Pattern.compile(regex);
		Matcher match = p.matcher(cphStr);
		return match.matches();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; leaving the picker with back gives RESULT_CANCELED and null
		// data, and the current selection is kept.
		switch (resultCode) {
		case RESULT_OK:
			carmodel = (CarModels) data.getExtras().getSerializable("result");
			tv_select.setText(carmodel.getBrandName());
			break;

		default:
			break;
		}
	}
}
