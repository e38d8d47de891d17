/*
 * Receives the callback of a WX pay request: onCreate hands the launching intent to wxApi, which
 * calls back onReq or onResp, and each callback ends by finishing the activity. A response with
 * errCode 0 posts PayResult on the EventBus; any other code, or a null response, posts
 * OrderChanged.
 */
package com.zalbevia.student.wxapi;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.event.Events;
import com.zalbevia.student.manager.EventBusManager;
import com.zalbevia.student.manager.GlobalSettingManager;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{

	private IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wechat_entity);

		// The app id comes from GlobalSettingManager; handleIntent needs wxApi created first and
		// dispatches to this activity's onReq or onResp.
		wxApi = WXAPIFactory.createWXAPI(this, GlobalSettingManager.getWxAppId(this),false);
		wxApi.handleIntent(getIntent(), this);
		
	}
	
	@Override
	public void onReq(BaseReq req) {
		if (req != null) {
			// Shows the request's string form; the activity finishes whether or not a request
			// arrived.
			Toast.makeText(this, ""+req, Toast.LENGTH_LONG).show();
		}
		this.finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp != null) {
			if (resp.errCode == 0) {
				Log.d("WXPayEntryActivity", "pay success");
				EventBusManager.getInstance().post(new Events.PayResult());
			} else {
				Log.d("WXPayEntryActivity", "pay fail");
				EventBusManager.getInstance().post(new Events.OrderChanged());
			}
		} else {
			EventBusManager.getInstance().post(new Events.OrderChanged());
		}
		this.finish();
	}
}
