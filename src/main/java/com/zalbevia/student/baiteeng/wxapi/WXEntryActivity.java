/*
 * Entry screen the WeChat SDK opens to deliver results. onCreate builds the API with the
 * configured app id and passes it the launching intent, which calls back onReq or onResp on this
 * activity. Both callbacks call finish once handled, so the screen closes right after showing its
 * toast.
 */
package com.zalbevia.student.baiteeng.wxapi;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.baiteeng.R;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.EventBusManager;
import com.zalbevia.student.manager.GlobalSettingManager;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_entity);
		api = WXAPIFactory.createWXAPI(this, GlobalSettingManager.getWxAppId(this), false);
        api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		if(req != null){
			// An incoming request is only shown as a toast of its string form.
			Toast.makeText(this, ""+req, Toast.LENGTH_LONG).show();
		}
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp!=null){
			Log.d("WXEntryActivity", ""+resp);
			// errCode 0 is the SDK's success code; only then is ShareSuccess posted on the event
			// bus, while any other code or a null response shows the failure toast.
			if(resp.errCode==0){
				showToast("分享成功");
				EventBusManager.getInstance().post(new Events.ShareSuccess());
			}else{
				Log.d("WXEntryActivity", ""+resp);
				showToast("分享失败");			
			}
		}else{
			showToast("分享失败");
		}
		finish();
	}

}
