/*
 * Part of the Mint mediation SDK stand-in (the SDK is outside code, not rebuilt here): the
 * activity of its own in which a shown full-screen ad's placeholder (PlaceholderScreen) opens over
 * the calling activity, as the SDK's ad activity does, so that the app pauses while the ad shows
 * and resumes when it is closed.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.standin;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class PlaceholderActivity extends Activity {
    static final String EXTRA_SCREEN = "placeholder_screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int number = getIntent().getIntExtra(EXTRA_SCREEN, 0);
        PlaceholderScreen screen = PlaceholderScreen.opened(number);
        if (screen == null) {
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(screen.view(this, number));
    }
}
