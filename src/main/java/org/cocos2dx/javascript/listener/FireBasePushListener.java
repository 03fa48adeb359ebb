/*
 * Receives push-messaging callbacks and passes the device token to AppActivity.getFCMToken. It
 * does this when a token lookup succeeds and when a new token is issued. The subscription, message
 * and failure callbacks do nothing.
 */
package org.cocos2dx.javascript.listener;

import com.belvalin.lib.utils.LogUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.firebasePush.delegate.IFireBasePush;
import org.json.JSONObject;

public class FireBasePushListener implements IFireBasePush {
	//订阅成功
	@Override
	public void subscribeSuccess(JSONObject jsonObject) {
	}

	//订阅失败
	@Override
	public void subscribeFail(JSONObject jsonObject) {
	}

	//接收到消息
	@Override
	public void messageReceived(JSONObject jsonObject) {
	}

	//获取 token 成功
	@Override
	public void getInstanceIdSuccess(JSONObject jsonObject) {
		LogUtils.log("FireBasePushListener getInstanceIdSuccess value="+jsonObject.toString());
		// The token is read from the "token" key. If that key is missing, getString throws, the
		// exception is caught here, and nothing is stored.
		try{
			//保存token
			AppActivity.getFCMToken(jsonObject.getString("token"));
		} catch (Exception e) {
		}
	}

	//获取 token 失败
	@Override
	public void getInstanceIdFail(JSONObject jsonObject) {

	}
	//获取 new token
	@Override
	public void onNewToken(String token) {
		LogUtils.log("FireBasePushListener onNewToken token="+token);
		try{
			AppActivity.getFCMToken(token);
		} catch (Exception e) {
		}
	}
}
