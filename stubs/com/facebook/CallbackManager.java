/*
 * Stand-in for Facebook's CallbackManager (see login/LoginManager). The stand-in's sign-in needs
 * no login screen, so no activity result belongs to it: onActivityResult reports false.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
