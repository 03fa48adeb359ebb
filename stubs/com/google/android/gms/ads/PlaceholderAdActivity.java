/*
 * Part of the Google Mobile Ads stand-in (see MobileAds): the activity of its own in which a shown
 * full-screen ad's placeholder (PlaceholderAdScreen) opens over the calling activity, as the SDK's
 * ad activity does, so that the app pauses while the ad shows and resumes when it is closed.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class PlaceholderAdActivity extends Activity {
    static final String EXTRA_SCREEN = "placeholder_screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int number = getIntent().getIntExtra(EXTRA_SCREEN, 0);
        PlaceholderAdScreen screen = PlaceholderAdScreen.opened(number);
        if (screen == null) {
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(screen.view(this, number));
    }
}
