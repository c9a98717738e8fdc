/*
 * Starts an Alipay payment for a given amount. getpay builds the order string, using the current
 * time in milliseconds as the trade number, and runs PayTask on a new thread because the payment
 * call blocks until it finishes. The raw result goes to the handler as a message tagged
 * SDK_PAY_FLAG, so setHandler must be called before getpay.
 */
package com.galvotix.wash.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.galvotix.wash.utils.DataBuffer;

public class ALiPay {

	private Activity activity;
	private Handler handler;

	public ALiPay(Activity activity) {
		this.activity = activity;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void getpay(String money) {
		final String orderInfo = "out_trade_no=\"" + System.currentTimeMillis()
				+ "\"&subject=\"充值\"&body=\"充值\"&total_fee=\"" + money + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo);
				Message msg = new Message();
				msg.what = DataBuffer.SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
