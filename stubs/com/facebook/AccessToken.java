/*
 * Stand-in for Facebook's access token (see login/LoginManager): the session of the local test
 * user, kept in memory while the process runs. It carries the user's record from the local file,
 * which GraphRequest answers from.
 */
package com.facebook;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final Set<String> permissions;
    private final Date expires;
    final JSONObject user;

    public AccessToken(String token, Set<String> permissions, Date expires, JSONObject user) {
        this.token = token;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        this.expires = expires;
        this.user = user;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public String getToken() {
        return token;
    }
}
