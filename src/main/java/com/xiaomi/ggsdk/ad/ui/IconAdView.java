package com.xiaomi.ggsdk.ad.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The holder IconAd adds to its container and fills with the mi_gg_icon_ad layout.
 */
public final class IconAdView extends FrameLayout {
    public IconAdView(Context context) {
        super(context);
    }
}
