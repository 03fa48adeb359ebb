/*
 * Stand-in for the Graph API (no Facebook servers here): /me and /me/friends are answered from
 * the local test user's record that the access token carries (login/facebook_test_user.json,
 * see login/LoginManager). The "fields" parameter picks the fields returned; friends need the
 * user_friends permission. Answers arrive on the main thread; without a valid token the
 * callback gets null and an error response.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback objectCallback;
    private final GraphJSONArrayCallback arrayCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback objectCallback, GraphJSONArrayCallback arrayCallback) {
        this.accessToken = accessToken;
        this.objectCallback = objectCallback;
        this.arrayCallback = arrayCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    private void execute() {
        String error = null;
        JSONObject me = null;
        JSONArray friends = null;
        if (accessToken == null || accessToken.isExpired() || accessToken.user == null) {
            error = "An active access token must be used to query information about the current user.";
        } else if (objectCallback != null) {
            me = pick(accessToken.user);
        } else if (!accessToken.getPermissions().contains("user_friends")) {
            error = "Requires user_friends permission";
        } else {
            friends = new JSONArray();
            JSONArray all = accessToken.user.optJSONArray("friends");
            int limit = Integer.parseInt(parameters.getString("limit", "25"));
            for (int i = 0; all != null && i < all.length() && i < limit; i++) {
                friends.put(pick(all.optJSONObject(i)));
            }
        }
        if (objectCallback != null) {
            objectCallback.onCompleted(me, new GraphResponse(me == null ? null : me.toString(), error));
        } else {
            arrayCallback.onCompleted(friends, new GraphResponse(friends == null ? null : friends.toString(), error));
        }
    }

    /** The record's fields named in "fields" (all but "friends" when none are named), and its id. */
    private JSONObject pick(JSONObject record) {
        JSONObject out = new JSONObject();
        String fields = parameters.getString("fields");
        try {
            // With no fields parameter this stub returns every field but friends, while the Graph
            // API returns only id and name by default.
            if (fields == null) {
                for (java.util.Iterator<String> it = record.keys(); it.hasNext(); ) {
                    String key = it.next();
                    if (!key.equals("friends")) out.put(key, record.get(key));
                }
            } else {
                out.put("id", record.opt("id"));
                for (String field : fields.split(",")) {
                    // A friends field named in fields is dropped here, while the Graph API can
                    // expand it.
                    if (record.has(field.trim()) && !field.trim().equals("friends")) {
                        out.put(field.trim(), record.get(field.trim()));
                    }
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return out;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }
}
