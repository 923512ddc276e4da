/*
 * Receives the WeChat payment result. onCreate builds the IWXAPI and hands it the launching
 * intent, and onNewIntent does the same for an intent sent to an existing instance, so the SDK
 * calls back onResp. onResp shows a toast, posts a MessageHolder code to EventBus and finishes the
 * activity.
 */
package com.pelvivik.wwtrade.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.event.MessageHolder;
import app.util.ToastHelper;

import com.pelvivik.wwtrade.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
    public IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
    	
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent() calls see the newest intent; api must already exist
		// from onCreate.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        // errCode 0 posts "0", -1 posts "1" and -2 posts "2". Any other code returns before
        // finish(), which leaves the page open and posts no event.
        switch (resp.errCode) {
		case 0:
			//支付成功
			ToastHelper.showToast("支付成功");
			EventBus.getDefault().post(new MessageHolder("0"));
			break;
		case -1:
			//签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、您的微信账号异常等
			ToastHelper.showToast("签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、您的微信账号异常等。");
			EventBus.getDefault().post(new MessageHolder("1"));
			break;
		case -2:
	        ToastHelper.showToast("您已取消支付");
	        EventBus.getDefault().post(new MessageHolder("2"));
			break;
		default:
			return;
		}
		finish();
	}
}
