/*
 * Runs the login screen. On creation it either goes straight to the main screen, when the stored
 * "haslogined" flag is true, or builds the form and pre-fills the saved user name and password. A
 * tap on login validates the input and posts a Volley request. The raw reply is routed through a
 * Handler keyed by request type. On success the reply is parsed with Gson, and account details and
 * credentials go into the "loginInfo" preferences. A user-info request follows, and a local
 * LitePal lookup chooses between the car-info screen and the main screen.
 */
package com.galvotix.wash.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.galvotix.wash.app.GeJinWashApp;
import com.galvotix.wash.entity.AccountInfo;
import com.galvotix.wash.entity.LoginJson;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.ShengdaResponse;
import com.galvotix.wash.net.VolleyErrorHelper;
import com.galvotix.wash.request.LoginRequest;
import com.galvotix.wash.request.PrameReqest;
import com.galvotix.wash.request.UserInfoRequest;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.L;
import com.galvotix.wash.utils.NetUtils;
import com.galvotix.wash.utils.T;
import com.galvotix.wash.utils.ToastShow;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseAcitivity implements View.OnClickListener{
	private Button btn_login;
	private Button btn_noaccount;
	private TextView forget_pd;
	private EditText ed_password;
	private AutoCompleteTextView actv;
	/**
	 * Validated credentials copied in by checkInput. checklogin sends them and parseJson and
	 * JudgeInfo store them, so they must be set before either runs.
	 */
	private String l_name;
	private String l_password;
	private RequestQueue rq;
	private SharedPreferences sp;
	/**
	 * Created only on the not-logged-in path of JudgeGo2Where; the handler and parseJson both
	 * write through it.
	 */
	private SharedPreferences.Editor sp_ed;
	private static final String TAG=LoginActivity.class.getSimpleName();
	
	/**
	 * Receives each Volley success body with msg.what set to the type given to
	 * createMyReqSuccessListener: 1 for the login request and 16 for the user-info request.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 16:
				System.out.println("useinfo");
				JSONObject jo = null;
				try {
					jo = new JSONObject((String)msg.obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only a resultCode of SUCCESS stores realName from the detail object; other
				// results are dropped without a message.
				if(jo.optString("resultCode").equals("SUCCESS")){
				String username = jo.optJSONObject("detail").optString("realName");
				sp_ed.putString("realname", username);
				sp_ed.commit();
				}
				break;
		    case 1:
		    	JSONObject json=null;
		    	try {
					json=new JSONObject((String)msg.obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	// The progress dialog opened in checklogin is closed before the result is judged,
		    	// so it goes away on both success and failure.
		    	DialogTool.stopProgressDialog();
		    	if(ShengdaResponse.isScuccess(json)){
		    		T.showLong(LoginActivity.this, "登录成功");
		    		parseJson(msg.obj.toString());
		    		// Returning here skips showError, and parseJson then moves on to another
		    		// screen.
		    		return;
		    	}
		    	showError(json);
		    	break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((GeJinWashApp)getApplication()).addActivity(this);
		setContentViewInBase(R.layout.nsdk_layout_common_progress_dialog_animation);
		rq=Volley.newRequestQueue(this);
		sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
		// Defaults to false, so the login form appears whenever the flag has never been written.
		boolean toMain = sp.getBoolean("haslogined",false);
		JudgeGo2Where(toMain);
	}

	private void JudgeGo2Where(boolean x) {
		if (x) {
			toMain();
		} else {
			initview();
			sp_ed = sp.edit();
		}

	}

	/**
	 * Unlike toCarInfo, this does not finish the login activity, so it stays on the back stack.
	 */
	private void toMain() {
		Intent it = new Intent(LoginActivity.this, MainActivity.class);
		startActivity(it);

	}
    private void toCarInfo(){
    	Intent it=new Intent(LoginActivity.this,CarInfoActivity.class);
    	startActivity(it);
    	finish();
    }
	private void initview() {
		title.setVisibility(View.GONE);
		im_top_left.setVisibility(View.GONE);
		im_top_right.setVisibility(View.GONE);
		rl.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_dest);
		btn_login=(Button) findViewById(R.string.nsdk_string_rg_straight_speak_off);
		btn_noaccount=(Button)findViewById(R.string.nsdk_string_rg_gps_not_open_and_set);
		actv=(AutoCompleteTextView)findViewById(R.string.nsdk_string_rg_overspeed_on);
		ed_password=(EditText)findViewById(R.string.nsdk_string_rg_overspeed_off);
		forget_pd=(TextView)findViewById(R.string.nsdk_string_rg_alert_setting);
		btn_login.setOnClickListener(this);
		btn_noaccount.setOnClickListener(this);
		forget_pd.setOnClickListener(this);
		
		// Pre-fills the values parseJson saved after the last successful login; both are empty
		// strings before that.
		String name=sp.getString("userName", "");
		String password=sp.getString("password", "");
		actv.setText(name);
		ed_password.setText(password);
	}
	/**
	 * Checks run in order and only the first failure is shown: both fields empty, then empty name,
	 * empty password, a password under 6 characters, and a name containing a space. For example,
	 * name "a b" with password "123456" passes the length test but fails on the space. Only when
	 * every check passes are l_name and l_password set and true returned.
	 */
	private boolean checkInput(){
		boolean z=false;
		String name=actv.getText().toString();
		String pd=ed_password.getText().toString();
		if((name==null||name.length()<1)&&(pd==null||pd.length()<1)){
			ToastShow.showShort(this, "登录账号或密码不能为空");
		}else{
			if(name==null||name.length()<1){
				ToastShow.showShort(this, "登录账号不能为空");
			}else{
				if(pd==null||pd.length()<1){
					ToastShow.showShort(this, "密码不能为空");
				}else{
					if(pd.length()<6){
						ToastShow.showShort(this, "密码长度不能小于6个字符");
					}else{
						if(name.contains(" ")){
							ToastShow.showShort(this, "请输入正确的账户");
						}else{
							l_name=name;
							l_password=pd;
							z=true;
						}
					}
				}
			}
		}
		return z;
	}
	private void checklogin(){
		// With no network a toast is shown, and no request or dialog is started.
		if(!NetUtils.isNetworkAvailable(this)){
			T.showShort(this, "当前网络不可用，请打开网络后再尝试");
			return;
		}
		LoginRequest lr=new LoginRequest();
		lr.setClientUserName(l_name);
		lr.setClientPassword(l_password);
		
		PrameReqest pr=new PrameReqest(Method.POST, "http://203.0.113.10:8042/AutoPlatform/gj!"+NetMess.ADDRESS[1],createMyReqSuccessListener(1), createMyReqErrorListener(), NetMess.getMAP(lr, 1));
		rq.add(pr);
		// The dialog is closed either by the handler's type-1 branch or by the error listener.
		DialogTool.startProgressDialog(this);	
	}
	/**
	 * No dialog is shown for this request, and its reply lands in the handler's type-16 branch.
	 */
	private void getINFO(String useId){
		UserInfoRequest uir = new UserInfoRequest();
		uir.setUseId(useId);
		PrameReqest pr = new PrameReqest(Method.POST, "http://203.0.113.10:8042/AutoPlatform/client!"+NetMess.ADDRESS[16], createMyReqSuccessListener(16), createMyReqErrorListener(), NetMess.getMAP(uir, 16));
		rq.add(pr);
	}
	private Response.Listener<String> createMyReqSuccessListener(final int type) {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				L.d(response.toString());
				// Posting to the handler moves parsing into handleMessage, where the switch on
				// type picks the branch.
				handler.obtainMessage(type, response).sendToTarget();
			}
		};
	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				L.d(TAG, error.getMessage()+"");
				// One error listener serves both requests, and it closes the progress dialog
				// either way.
				T.showShort(LoginActivity.this, VolleyErrorHelper.getMessage(error));
				DialogTool.stopProgressDialog();
			}
		};
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.string.nsdk_string_rg_straight_speak_off:
			// Login proceeds only when checkInput accepts and stores the credentials.
			if(checkInput()){
			checklogin();
			}
			break;
		case R.string.nsdk_string_rg_gps_not_open_and_set:
			// Opens a fixed web page in whichever app handles VIEW for that URI.
			Intent intent= new Intent("android.intent.action.VIEW"); 
	        Uri uri = Uri.parse("http://bank.example/Info/17765239");   
	        intent.setData(uri);  
	        startActivity(intent); 
			break;
		case R.string.nsdk_string_rg_alert_setting:
			Intent it=new Intent(this,RestPasswordActivity.class);
			startActivity(it);
			break;
		}
	}
	private void showError(JSONObject json) {
		try {
			String errorInfo = json.getString("resultDesc");
			DialogTool.createToast(this, errorInfo+",请重新输入");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Saves the server's userId, logo and source along with the entered credentials, and sets
	 * haslogined so the next launch goes straight to MainActivity through JudgeGo2Where.
	 */
	private void parseJson(String str){
		Gson gson=new Gson();
		LoginJson j=gson.fromJson(str, LoginJson.class);
		sp_ed.putString("userId", j.getUserId());
		L.d(TAG, "保存的userId是----"+j.getUserId());
		sp_ed.putString("logo", j.getLogo());
		sp_ed.putString("source", j.getSource());
		sp_ed.putString("userName", l_name);
		sp_ed.putString("password", l_password);
		sp_ed.putBoolean("haslogined", true);
		sp_ed.commit();
		// The user-info request is queued before JudgeInfo navigates away.
		getINFO(j.getUserId());
		JudgeInfo();
	}
	/**
	 * Looks up local AccountInfo rows by the entered name. No row means a first login on this
	 * device, so one is saved and the user goes to CarInfoActivity; otherwise the user goes to
	 * MainActivity.
	 */
	private void JudgeInfo() {
		List<AccountInfo> ais=DataSupport.where("name=?", l_name).find(AccountInfo.class);
		System.out.println("查询到"+ais.size());
		if(ais.size()<1){
			AccountInfo ai=new AccountInfo();
			ai.setName(l_name);
			ai.save();
			System.out.println("存入新账号");
			toCarInfo();
		}else{
			toMain();
		}
		
	}
	@Override
	public void onBackPressed() {
		// After the default back handling, the application-wide exit is also called.
		super.onBackPressed();
		((GeJinWashApp)getApplication()).exit();
	}
}
