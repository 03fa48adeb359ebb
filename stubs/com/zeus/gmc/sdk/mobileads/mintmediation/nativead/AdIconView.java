/*
 * Stand-in for the Mint mediation SDK's native icon view (outside code, not rebuilt here): an
 * image the network fills when the ad is registered.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdIconView extends ImageView {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
