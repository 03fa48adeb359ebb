/*
 * Stand-in for Facebook sign-in (no Facebook servers or app here): signing in signs in the local
 * test user whose profile and friends are in facebook_test_user.json beside this file, with
 * the permissions asked for, for 60 days. The result goes to the callback registered with
 * registerCallback, on the main thread; a missing or unreadable file gives onError.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.UUID;

public class LoginManager {
    private static final String TAG = "LoginManager";
    private static final long SESSION_MS = 60L * 24 * 60 * 60 * 1000;
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken token = null;
        FacebookException error = null;
        try {
            Path file = Paths.get("stubs/com/facebook/login/facebook_test_user.json");
            JSONObject user = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            token = new AccessToken(UUID.randomUUID().toString(), new HashSet<>(permissions),
                    new Date(System.currentTimeMillis() + SESSION_MS), user);
            AccessToken.setCurrentAccessToken(token);
            Log.i(TAG, "signed in " + user.optString("name") + " with " + permissions);
        } catch (Exception e) {
            error = e instanceof FacebookException ? (FacebookException) e : new FacebookException(e.toString());
            Log.w(TAG, "sign-in failed: " + error.getMessage());
        }
        final AccessToken result = token;
        final FacebookException failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (failure != null) {
                    callback.onError(failure);
                } else {
                    callback.onSuccess(new LoginResult(result));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Log.i(TAG, "signed out");
    }
}
