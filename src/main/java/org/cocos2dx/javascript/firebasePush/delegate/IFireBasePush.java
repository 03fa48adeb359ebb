/*
 * Callback contract for push events, in which token-fetch, subscribe and message results arrive as
 * JSONObject payloads and onNewToken receives the token string directly. FireBaseCore stores one
 * implementation through registeFireBasePush.
 */
package org.cocos2dx.javascript.firebasePush.delegate;

import org.json.JSONObject;

public interface IFireBasePush {

    /**
     * 获取token 失败
     */
    public void getInstanceIdFail(JSONObject jsonObject);

    /**
     * 获取token 成功
     */
    public void getInstanceIdSuccess(JSONObject jsonObject);

    /**
     * 获取到推送消息
     */
    public void messageReceived(JSONObject jsonObject);

    /**
     * 订阅消息成功
     */
    public void subscribeSuccess(JSONObject jsonObject);

    /**
     * 订阅消息失败
     */
    public void subscribeFail(JSONObject jsonObject);

    /**
     * 收到新的token
     */
    public void onNewToken(String newToken);
}
