/*
 * Stand-in for Remote Config's value type (see FirebaseRemoteConfig).
 */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();
}
