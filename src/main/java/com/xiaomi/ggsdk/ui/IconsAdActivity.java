/*
 * Shows an ad passed in as JSON by hosting an IconsAdFragment. onCreate reads the "ad" and
 * "ad_type" extras, maps the type to a style number, parses the JSON into an AdMaterial and, on
 * first creation, adds the fragment tagged with "ad_index". Missing extras leave an empty screen;
 * a parse failure closes it.
 */
package com.xiaomi.ggsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import model.AdMaterial;

import com.xiaomi.ggsdk.R;

import util.AdJsonParser;
import util.AdLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class IconsAdActivity extends AppCompatActivity implements IconsAdFragment.AdListener {

    public String adType;
    public AdMaterial adData;

    public int adStyle = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity finishes instead of restoring. The rest of onCreate still runs, but
        // the check before adding the fragment keeps a second copy from being added.
        if (null != savedInstanceState) {
            finish();
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mi_gg_activity_icons_ad);
        Intent intent = getIntent();
        String adDataStr = intent.getStringExtra("ad");
        // Without the ad or type extra, the method returns with the layout shown but no fragment
        // and without finishing.
        if (TextUtils.isEmpty(adDataStr)) {
            return;
        }
        adType = intent.getStringExtra("ad_type");
        if (TextUtils.isEmpty(adType)) {
            return;
        }
        // map the ad type to its display style
        switch (adType) {
            // For example, "icons_ad" gives style 2. Any type not listed falls to 0.
            case "interstitial_ad":
                adStyle = 3;
                break;
            case "icons_ad":
                adStyle = 2;
                break;
            case "icon_ad":
                adStyle = 1;
                break;
            default:
                adStyle = 0;
                break;
        }
        AdMaterial adData = null;
        // The index defaults to 0 and also becomes the fragment tag.
        int index = intent.getIntExtra("ad_index", 0);
        try {
            adData = AdJsonParser.parseAdMaterial(new JSONObject(adDataStr), adType);
        } catch (JSONException e) {
            AdLogger.logError(e);
        }
        // adData is null when the JSON did not parse or the parser returned nothing.
        if (null == adData) {
            finish();
            return;
        }
        this.adData = adData;
        if (savedInstanceState == null) {
            IconsAdFragment fragment = IconsAdFragment.newInstance(adData, index, adType, adStyle, this);
            String tag = String.valueOf(index);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, tag)
                    .disallowAddToBackStack()
                    .commit();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Only interstitials get this exit animation. It is set after super so it replaces the
        // default transition.
        if (TextUtils.equals("interstitial_ad", adType)) {
            // 拦截返回键后的动画
            overridePendingTransition(R.anim.mi_gg_hold, R.anim.mi_gg_fade_out);
        }
    }
}
