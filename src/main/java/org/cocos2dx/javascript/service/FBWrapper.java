/*
 * Bridges Facebook login to the game's JavaScript: it signs the user in, fetches their profile and
 * friends through the Graph API, caches each as a JSON string and posts it to
 * window.androidCallBack on the GL thread. init must run first, from the activity, to register the
 * login callback, and the activity must forward onActivityResult so the login flow's result
 * reaches that callback. A successful login, or login() with a still valid token, fetches profile
 * and friends. Later requests reuse the cached strings until logout clears them. Messages carry
 * the types selfFBinfo, FriendsFBinfo and LogOutFb.
 */
package org.cocos2dx.javascript.service;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

public class FBWrapper {

    /**
     * Token used for Graph requests. init, login and checkUserFriendsPermission refresh it from
     * the SDK's current token, and a login success replaces it.
     */
    private AccessToken accessToken;
    private static FBWrapper fbWrapper;
    private CallbackManager callbackManager;
    private AppActivity mainActivity = null;
    /**
     * Profile JSON built from the me request. While it is empty, getPersonalInfo asks the Graph
     * API instead of reusing it.
     */
    private String loginPlatformInfo = "";
    /**
     * Friends array JSON as returned by the friends request; empty means not fetched, as with
     * loginPlatformInfo.
     */
    private String loginFriendsInfo = "";
    /**
     * True when the current token exists and is unexpired, or after a login success; cancel, error
     * and logout set it false.
     */
    private Boolean isFacebookLogin = false;

    public static FBWrapper getInstance() {
        if (fbWrapper == null)
            fbWrapper = new FBWrapper();

        return fbWrapper;
    }

    // Escapes text for use inside a single-quoted JS string literal.
    private static String escapeForJs(String text) {
        // Backslashes are doubled before quotes are escaped, so the escapes added for quotes are
        // not doubled again; O'Brien becomes O\'Brien.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void getPersonalInfo(AccessToken accessToken)
    {
        System.out.println("++++++++++++++++++++++++++++loginsucesssss");
        System.out.println("++++++++++++++++++++++++++++" + this.loginPlatformInfo);
        // A cached profile is posted straight away, with no new request.
        if(this.loginPlatformInfo.length() > 0)
        {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'selfFBinfo', key:'" + escapeForJs(loginPlatformInfo) + "'})");
                }
            });
        }
        else
        {
            // The me request runs asynchronously; its callback stores the profile and then posts
            // it.
            GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            if (object != null) {
                                String userId = object.optString("id");
                                String userName = object.optString("name");
                                String userGender = object.optString("gender");
                                // The photo URL is read from the nested picture.data.url object of
                                // the Graph response.
                                String photoUrl = object.optJSONObject("picture").optJSONObject("data").optString("url");
                                String userLocale = object.optString("locale");

                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("fbid", userId);
                                    json.put("photo", photoUrl);
                                    json.put("name", userName);
                                    json.put("gender", userGender);
                                    json.put("locale", userLocale);

                                    // Cached only when building the JSON succeeds, so later calls
                                    // reuse it.
                                    loginPlatformInfo = json.toString();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            System.out.println("-----------" + loginPlatformInfo);
                            // Posted even when the response had no object, in which case the
                            // script receives whatever is cached, possibly an empty key.
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'selfFBinfo', key:'" + escapeForJs(loginPlatformInfo) + "'})");
                                }
                            });
                        }
                    }
            );

            Bundle paramObj = new Bundle();
            // Only id, name, gender, picture and locale from these fields are copied into the
            // cached JSON.
            paramObj.putString("fields", "id,name,gender,picture,locale,updated_time,first_name,last_name");
            request.setParameters(paramObj);
            request.executeAsync();
        }

        System.out.println("-permission: " + accessToken.getPermissions().toString());
    }

    /**
     * Asks again for public_profile and user_friends only when a session is logged in and its
     * permissions lack user_friends.
     */
    public void checkUserFriendsPermission()
    {
        accessToken = AccessToken.getCurrentAccessToken();
        isFacebookLogin = accessToken != null && !accessToken.isExpired();

        // isFacebookLogin is checked first, so getPermissions is never reached with a null token.
        if(isFacebookLogin && !accessToken.getPermissions().contains("user_friends"))
        {
            LoginManager.getInstance().logInWithReadPermissions(mainActivity, Arrays.asList("public_profile", "user_friends"));
        }
    }

    public void getFriends(AccessToken accessToken)
    {
        System.out.println("=======================================friendsrank");
        System.out.println("=======================================" + loginFriendsInfo);
        // Same cache-first rule as getPersonalInfo: a stored friends list is posted with no Graph
        // call.
        if(loginFriendsInfo.length() > 0)
        {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'FriendsFBinfo', key:'" + escapeForJs(loginFriendsInfo) + "'})");
                }
            });
        }
        else {
            // Friends request for the given token; the callback caches the array text and then
            // posts it.
            GraphRequest request = GraphRequest.newMyFriendsRequest(
                    accessToken,
                    new GraphRequest.GraphJSONArrayCallback() {
                        @Override
                        public void onCompleted(JSONArray array, GraphResponse response) {
                            if (array != null) {
                                loginFriendsInfo = array.toString();
                            }

                            // Posted even when the array is null, so the script always gets a
                            // reply, with an empty key if nothing was cached.
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'FriendsFBinfo', key:'" + escapeForJs(loginFriendsInfo) + "'})");
                                }
                            });
                        }
                    }
            );

            Bundle paramObj = new Bundle();
            // Asks for up to 5000 friends with id, name and picture in one request; no further
            // pages are fetched.
            paramObj.putString("limit", "5000");
            paramObj.putString("fields", "id,name,picture");
            request.setParameters(paramObj);
            request.executeAsync();
        }
    }

    public void getFriendsInfo()
    {
        System.out.println("getFriendsInfo" + loginFriendsInfo);
        // Reuses the cached list when present. Otherwise it fetches only after init has created
        // the callback manager, using the token stored in the field.
        if(loginFriendsInfo.length() > 0)
        {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'FriendsFBinfo', key:'" + escapeForJs(loginFriendsInfo) + "'})");
                }
            });
        }
        else if(callbackManager != null)
        {
            getFriends(accessToken);
        }
    }

    /**
     * The callback manager is created on the first init, whether or not a session is logged in.
     * Without it, login, getFriendsInfo and onActivityResult do nothing, and logout only resets the
     * flag and notifies the script.
     */
    public void init(AppActivity activity)
    {
        // Kept for the login prompts in login and checkUserFriendsPermission, which need an
        // activity.
        mainActivity = activity;

        accessToken = AccessToken.getCurrentAccessToken();
        isFacebookLogin = accessToken != null && !accessToken.isExpired();

        // Prevents registering a second login callback when init runs again, while the activity
        // and token are still refreshed each time.
        if(callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();

            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {

                    // On success, the flag is set, the new token is kept, and profile and friends
                    // are fetched, each posting its own message to the script.
                    isFacebookLogin = true;
                    accessToken = loginResult.getAccessToken();
                    accessToken.getToken();

                    getPersonalInfo(accessToken);
                    getFriends(accessToken);
                }

                @Override
                public void onCancel() {
                    // Cancel and error only clear the flag; the script receives no message.
                    isFacebookLogin = false;
                }

                @Override
                public void onError(FacebookException error) {
                    isFacebookLogin = false;
                }
            });
        }
    }

    public boolean isLogin()
    {
        // Returns the stored flag without rechecking the token, so it reflects the last init,
        // login, permission check or login callback.
        return isFacebookLogin;
    }

    public void login()
    {
        if(callbackManager != null)
        {
            // Re-reads the SDK token, so a session restored since init is reused without
            // prompting.
            accessToken = AccessToken.getCurrentAccessToken();
            isFacebookLogin = accessToken != null && !accessToken.isExpired();

            if (isFacebookLogin) {
                getPersonalInfo(accessToken);
                getFriends(accessToken);
            } else {
                // Starts the login flow. Its result comes back through onActivityResult to the
                // callback registered in init.
                LoginManager.getInstance().logInWithReadPermissions(mainActivity, Arrays.asList("public_profile", "user_friends"));
            }
        }
    }

    public void logout()
    {
        // The SDK logout runs only after init, while the local reset below happens regardless.
        if(callbackManager != null) {
            LoginManager.getInstance().logOut();
        }

        // The flag is cleared before the callback is posted, so the script always receives
        // key:'false'. Cached profile and friends are dropped, so a later login fetches its own.
        isFacebookLogin = false;
        loginPlatformInfo = "";
        loginFriendsInfo = "";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'LogOutFb', key:'" + isFacebookLogin + "'})");
            }
        });
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        if (callbackManager != null) {
            // Hands the activity result to the callback manager, which invokes the login callback
            // registered in init.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
