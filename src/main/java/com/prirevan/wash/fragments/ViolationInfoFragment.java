/*
 * Vehicle information form that leads to the violation query. onAttach loads the logged-in user's
 * AccountInfo row through LitePal. If the account's saved city matches a ZxcxCitiyInfo row, that
 * row becomes act.cityinfo. setContentView inflates the form and initviews prefills it from both.
 * Tapping search runs checkBeforSearch, which checks plate, car style, city and engine number
 * against the city's rules and writes the values back to the database. updateCarInfo then POSTs
 * the car data and, on success, opens ViolationDetailFragment with a WzcxRequest argument. The car
 * style comes back from CarSelectActivity through onActivityResult; the city button opens
 * ViolationCitySelectFragment.
 */
package com.prirevan.wash.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.navisdk.R;
import com.galvotix.wash.activity.CarSelectActivity;
import com.galvotix.wash.activity.ViolationActivity;
import com.galvotix.wash.entity.AccountInfo;
import com.galvotix.wash.entity.CarModels;
import com.galvotix.wash.entity.ZxcxCitiyInfo;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.VolleyHelper;
import com.galvotix.wash.request.CarModelUpdateReques;
import com.galvotix.wash.request.PrameReqest;
import com.galvotix.wash.request.WzcxRequest;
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

public class ViolationInfoFragment extends FragmentBase implements
		View.OnClickListener {
	private EditText car_num;
	private EditText machine_num;
	private TextView car_style;
	private RelativeLayout city_select, car_style_select;
	private Button search;
	private TextView city;
	private ViolationActivity act;
	private AccountInfo ai;
	private CarModels carmodel;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (ViolationActivity) activity;

		// Looks up rows by the user name held in shared preferences; get(0) needs at least one
		// row, since an empty list throws IndexOutOfBoundsException.
		List<AccountInfo> ais = DataSupport.where("name=?",
				SharePrefernaceFactory.getUserName(activity)).find(
				AccountInfo.class);
		System.out.println(ais.size() + "#" + ais.get(0).toString());
		ai = ais.get(0);
		
		if (ai.getCity()!=null) {
			// Only the first matching city row is kept, and its name is overwritten with the
			// account's city string.
			List<ZxcxCitiyInfo> zxs = DataSupport.where("cityName=?",
					ai.getCity()).find(ZxcxCitiyInfo.class);
			System.out.println(zxs.size());
			if (zxs.size()>0) {
				System.out.println("you sh");
				act.cityinfo=zxs.get(0);
				act.cityinfo.setCityName(ai.getCity());
			}
		}
		

	}

	private void initviews(View v) {
		top.setText("车辆信息");
		top.setTextSize(20);
		topLeft.setImageResource(R.drawable.nsdk_drawable_common_bg_card_normal);
		topLeft.setOnClickListener(this);
		topRight.setVisibility(View.GONE);
		rl
				.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_front);
		car_num = (EditText) v
				.findViewById(R.string.nsdk_string_cruise_nogps_tip);
		// A transformation method changes only what is displayed, so the text read back keeps the
		// typed case; that is why later code calls toUpperCase.
		car_num.setTransformationMethod(new AllCapTransformationMethod());
		machine_num = (EditText) v
				.findViewById(R.string.nsdk_string_cruise_mileage);
		car_style = (TextView) v
				.findViewById(R.string.nsdk_string_cruise_camera_distance);
		city = (TextView) v.findViewById(R.string.nsdk_string_cruise_new_guide_title);
		city_select = (RelativeLayout) v
				.findViewById(R.string.nsdk_string_cruise_unavailable);
		car_style_select = (RelativeLayout) v
				.findViewById(R.string.nsdk_string_cruise_detecting_camera);
		search = (Button) v.findViewById(R.string.nsdk_string_cruise_new_guide_content);
		search.setOnClickListener(this);
		city_select.setOnClickListener(this);
		car_style_select.setOnClickListener(this);
		if (ai!=null) {
			
			if (ai.getCar_num() != null) {
				car_num.setText(ai.getCar_num());
			}
			if (ai.getEngine_num() != null) {
				machine_num.setText(ai.getEngine_num());
			}
			if (ai.getCar_style() != null) {
				car_style.setText(ai.getCar_style());
			}
			// A city already held on the activity takes precedence over the account's stored city,
			// so a city chosen in the selection fragment shows on return.
			if (act.cityinfo != null) {
				city.setText(act.cityinfo.getCityName());

			} else if (ai.getCity() != null) {
				city.setText(ai.getCity());
			}
		}
		

	}

	private boolean need_check = false;

	/**
	 * Checks run in order and stop at the first failure, which shows a toast and returns false.
	 * The database is written only after every check passes.
	 */
	private boolean checkBeforSearch() {
		boolean passed = false;
		String carnum = car_num.getText().toString().trim();
		String carstyle = car_style.getText().toString().trim();
		String machinenum = machine_num.getText().toString().trim();
		String city_ = city.getText().toString().trim();
		System.out.println("#"+carnum + "#"+carstyle + "#"+machinenum + "#"+city_);
		if (carnum == null || carnum.length() < 1) {
			T.showLong(act, "请输入车牌号，车牌号不为空");
			return passed;
		} else if (!digitsCph(carnum)) {
			T.showLong(act, "车牌号格式不正确");
			return passed;
		} else
		if (carstyle
				.equals(getResources().getString(com.shengda.guangfaszcarwash.R.string.carstyle_hint))) {
			T.showLong(act, "请选择车型，车型不为空");
			return passed;
		} else {

			System.out.println(getResources().getString(com.shengda.guangfaszcarwash.R.string.unselect));
			if (city_
					.equals(getResources().getString(com.shengda.guangfaszcarwash.R.string.unselect))) {
				T.showLong(act, "请选择城市，城市不为空");
				return passed;
			}
		}
		// When the city's engine flag is "1", an engine number is required. A nonzero engineno
		// length must also match exactly: "6" requires six characters, while "0" accepts any
		// non-empty value.
		if (JudgeNeedEngine()) {
			if (machinenum == null || machinenum.length() == 0) {
				T.showLong(act, "请输入发动机号，不能为空");
				return passed;
			} else {
				if (getEngineLength() != 0) {
					if (machinenum.length() != getEngineLength()) {
						T.showLong(act, "发动机号长度不对，请输入后"
								+ getEngineLength() + "位");
						return passed;
					}
				}
			}
		}

		// When the classa flag is "1", the same engine-number test runs again, using the engine
		// length.
		if (JudgeNeedClassA()) {
			if (machinenum == null || machinenum.length() == 0) {
				T.showLong(act, "请输入发动机号，不能为空");
				return passed;
			} else {
				if (getEngineLength() != 0) {
					if (machinenum.length() != getEngineLength()) {
						T.showLong(act, "发动机号长度不对，请输入后"
								+ getEngineLength() + "位");
						return passed;
					}
				}
			}
		}

		saveAccountInfo(carnum, carstyle, machinenum, city_);
       saveCityInfo();
		passed = true;
		return passed;
	}

	private boolean JudgeNeedClassA() {

		// Reads act.cityinfo, which must be non-null whenever the checks reach this point.
		return act.cityinfo.getClassa().equals("1");

	}

	/**
	 * Parses classno as an int; a non-numeric string throws NumberFormatException.
	 */
	private int getClassALength() {
		int length = 0;
		String len = act.cityinfo.getClassno();
		length = Integer.parseInt(len);
		if (length == 0) {
			length = 0;
		}
		return length;
	}

	private boolean JudgeNeedEngine() {
		return act.cityinfo.getEngine().equals("1");

	}

	/**
	 * Parses engineno as an int; 0 is treated by checkBeforSearch as "no fixed length". For
	 * example, "6" returns 6.
	 */
	private int getEngineLength() {
		int length = 0;
		String len = act.cityinfo.getEngineno();
		length = Integer.parseInt(len);
		if (length == 0) {
			length = 0;
		}
		return length;
	}

	private Boolean digitsCph(String cphStr) {
		Boolean isCph = true;
		// Matches one character in the range U+4E00 to U+9FA5 followed by exactly six ASCII
		// letters or digits. A Chinese character followed by "A12345" passes; "A123456" fails.
		Pattern p = Pattern.compile("^[\u4e00-\u9fa5][A-Za-z0-9]{6}$");
		Matcher match = p.matcher(cphStr);
		isCph = match.matches();
		return isCph;
	}

	private void saveAccountInfo(String carnum, String carstyle,
			String machinenum, String city_) {
		AccountInfo accountInfo = new AccountInfo();
		// The plate is stored upper-cased with Locale.CHINA, matching the value sent by
		// updateCarInfo.
		accountInfo.setCar_num(carnum.toUpperCase(Locale.CHINA));
	    accountInfo.setCar_style(carstyle);
	    accountInfo.setEngine_num(machinenum);
	    accountInfo.setCity(city_);
	    if (act.cityinfo!=null) {
	    	accountInfo.setCity_code(act.cityinfo.getCityCode());
		}
	    // updateAll changes the existing rows for this user name instead of inserting a new one;
	    // the city code is set only when a city row is selected.
	    accountInfo.updateAll("name =?",SharePrefernaceFactory.getUserName(act));
	}
	private void saveCityInfo() {
		if (act.cityinfo!=null) {
			// Inserts a new city row when none has this name; otherwise it updates rows whose
			// cityName equals the city text on screen.
			List<ZxcxCitiyInfo> zxs = DataSupport.where("cityName=?",
					act.cityinfo.getCityName()).find(ZxcxCitiyInfo.class);
			ZxcxCitiyInfo info=new ZxcxCitiyInfo();
			info.setEngine(act.cityinfo.getEngine());
			info.setEngineno(act.cityinfo.getEngineno());
			info.setClassa(act.cityinfo.getClassa());
			info.setClassno(act.cityinfo.getClassno());
			info.setCityCode(act.cityinfo.getCityCode());
			if (zxs.size()<1) {
				info.setCityName(act.cityinfo.getCityName());
				System.out.println("bao cun city");
			info.save();
			}else{
			 int i=	info.updateAll("cityName=?", city.getText().toString().trim());
				System.out.println("升级"+i);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Each case matches the id of one clickable view registered in initviews.
		switch (v.getId()) {
		case R.string.nsdk_string_cruise_voice_safe_close:
			getActivity().onBackPressed();
			break;
		case R.string.nsdk_string_cruise_detecting_camera:
			Intent it = new Intent(act, CarSelectActivity.class);
			// Request code 0; onActivityResult looks only at the result code.
			startActivityForResult(it, 0);
			break;
		case R.string.nsdk_string_cruise_unavailable:
			act.switchTabContent(new ViolationCitySelectFragment(), true);
			break;
		case R.string.nsdk_string_cruise_new_guide_content:
			// The network request is sent only when validation passes, after the form values have
			// been saved locally.
			if (this.checkBeforSearch()) {
				updateCarInfo();

			}
			break;
		}
	}

	private void updateCarInfo() {
		// The car icon comes from a model picked in this session if there is one, otherwise from
		// the account's stored image.
		if (!NetUtils.isNetworkAvailable(getActivity())) {
			
			T.show(getActivity(), "请打开网络连接", Toast.LENGTH_LONG);
		} else {
			CarModelUpdateReques cmur=new CarModelUpdateReques();
			cmur.setUserName(SharePrefernaceFactory.getUserName(getActivity()));
			cmur.setCarId(car_num.getText().toString().trim().toUpperCase(Locale.CHINA));
			cmur.setCarType(car_style.getText().toString().trim());
			if (carmodel!=null) {
			  cmur.setCarIcon(carmodel.getIconImage());
			}else{
				cmur.setCarIcon(ai.getImg());
			}
			// The POST parameters come from NetMess.getMAP(cmur, 4). The response body is not
			// read: any successful reply opens the detail page.
			PrameReqest pr=new PrameReqest(Request.Method.POST, "http://203.0.113.10:8042/api/gj!"+NetMess.ADDRESS[4],new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					WzcxRequest wzcx=new WzcxRequest();
					// Fills the query's city code, engine number and plate from the current form;
					// ViolationDetailFragment percent-encodes the plate itself.
					wzcx.setCity(act.cityinfo.getCityCode());
					wzcx.setEngineno(machine_num.getText().toString().trim());
					wzcx.setHphm(car_num.getText().toString().trim());
					ViolationDetailFragment vd=new ViolationDetailFragment();
					Bundle bundle=new Bundle();
					bundle.putSerializable("wzcx", wzcx);
					vd.setArguments(bundle);
					act.switchTabContent(vd, false);
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastShow.showShort(getActivity(), "请求错误");
					
				}
			}, NetMess.getMAP(cmur, 4));
			VolleyHelper.getInstance(getActivity()).addRequst(pr);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. Its extras must hold a CarModels under "result", which later
		// also supplies the icon in updateCarInfo.
		switch (resultCode) {
		case Activity.RESULT_OK:
			carmodel = (CarModels) data.getExtras().getSerializable("result");
			car_style.setText(carmodel.getBrandName());
			break;

		default:
			break;
		}
	}

	
	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(com.shengda.guangfaszcarwash.R.layout.violation_layout, container, false);
		System.out.println("刷新了");
		initviews(v);
		return v;
	}

	@Override
	public void onResume() {
		// Marks the input form as current, the counterpart of ViolationDetailFragment.onResume
		// setting the flag to true.
		act.isDetail = false;
		super.onResume();
	}

}
