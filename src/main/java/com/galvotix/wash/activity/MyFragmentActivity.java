/*
 * Hosts a single fragment picked by the "fragmentchoose" intent extra and handles payment results
 * arriving by two routes. On creation it registers with IWXAPI, so a payment reply carried in the
 * launching intent or a later one reaches onResp. Another reply can come back through
 * onActivityResult as a "pay_result" extra. On either route, success swaps in
 * RechargeSucessFragment and failure shows a toast. A Volley queue is created here and kept in the
 * public rq field.
 */
package com.galvotix.wash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galvotix.wash.utils.DialogTool;
import com.prirevan.wash.fragments.FragmentBase;
import com.prirevan.wash.fragments.OrderDetailFragment;
import com.prirevan.wash.fragments.RechargeFragment;
import com.prirevan.wash.fragments.RechargeSucessFragment;
import com.prirevan.wash.fragments.ResetPdFirstFragment;
import com.prirevan.wash.fragments.SerSelectFragment;
import com.shengda.guangfaszcarwash.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MyFragmentActivity extends FragmentActivity implements IWXAPIEventHandler{
	private IWXAPI api;
	public RequestQueue rq;
    private static final String TAG=MyFragmentActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		rq=Volley.newRequestQueue(this);
		setContentView(R.layout.violation_main);
		FragmentBase fra=null;
		Bundle bd=null;
		String choose=getIntent().getStringExtra("fragmentchoose");
		// With an unrecognised value fra stays null and switchTabContent adds nothing; with no
		// extra at all the container is left empty.
		if(choose!=null){
			if(choose.equals("forgetpassword")){
				 fra=new ResetPdFirstFragment();	 
			}else if(choose.equals("congzi")){

				fra=new RechargeFragment();
			}else if(choose.equals("orderdetail")){
				// Order details get four values copied from the intent extras into the fragment's
				// arguments, while serselect below passes only business.
				fra=new OrderDetailFragment();
				String id=getIntent().getStringExtra("id");
				String orderid=getIntent().getStringExtra("orderId");
				String address=getIntent().getStringExtra("address");
				String shopid=getIntent().getStringExtra("shopid");
				 bd=new Bundle();
					bd.putString("id", id);
					bd.putString("orderId", orderid);
					bd.putString("address", address);
					bd.putString("shopid", shopid);
					fra.setArguments(bd);
			}else if(choose.equals("serselect")){
				fra=new SerSelectFragment();
				 String business=getIntent().getStringExtra("business");
					bd=new Bundle();
					bd.putString("business", business);
					fra.setArguments(bd);
			}
			switchTabContent(fra, false);
		}
	}

	/**
	 * Replaces whatever the container holds and tags the fragment with its simple class name. The
	 * transaction joins the back stack only when isBack is true, so back then returns to the
	 * previous fragment. A null fragment is ignored.
	 */
	public void switchTabContent(Fragment fragment,Boolean isBack) {
		if (fragment != null) {
			FragmentTransaction ft = this.getSupportFragmentManager()
					.beginTransaction();
			Log.d("simplename", "得到的class name  " + fragment.getClass().getSimpleName());
			ft.replace(com.baidu.navisdk.R.string.nsdk_string_net_refresh_newbie_guide, fragment,
					fragment.getClass().getSimpleName());
			if (isBack) {
				ft.addToBackStack(fragment.getClass().getSimpleName());
			}
			ft.commit();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new intent, and handleIntent dispatches it
		// to onReq or onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onWXPayFinish, errCode = " + resp.errCode);
		// 5: WeChat pay response
		if (resp.getType() == 5) {
           switch(resp.errCode){
           // errCode 0 counts as success; every other code shows the failure toast.
           case 0:
   			switchTabContent(new RechargeSucessFragment(), false);
           	break;
           default:
			DialogTool.createToast(this, "支付失败").show();
			break;
           }
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);  
	    System.out.println("获取intent");
	    handleResult(data);
	}  
	
	public void handleResult(Intent it){

		// A null intent is ignored. Matching is case-insensitive: success shows
		// RechargeSucessFragment, fail and cancel get their own messages, and any other value
		// leaves msg empty before the toast.
		if(it!=null){
		String msg="";
	    String str = it.getExtras().getString("pay_result");  
	    System.out.println(str);  
	    
	    if(str.equalsIgnoreCase("success")){
			switchTabContent(new RechargeSucessFragment(), false);
	    }else{
	    	if(str.equalsIgnoreCase("fail")){
	    		msg="支付失败！";
	    	}else if(str.equalsIgnoreCase("cancel")){
	    		msg="用户取消了支付";
	    	}
	    	DialogTool.createToast(this, msg).show();
	    }
 }}
}
