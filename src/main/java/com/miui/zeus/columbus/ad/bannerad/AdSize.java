/*
 * Holds a non-negative ad width and height in density-independent units, with BANNER and
 * MEDIUM_RECTANGLE presets, and converts either side to physical pixels using the display density
 * of a given Context.
 */
package com.miui.zeus.columbus.ad.bannerad;

import android.content.Context;

public final class AdSize {
    private int width;
    private int height;
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    /**
     * Zero is accepted and only negative sides are rejected, with width checked first.
     */
    public AdSize(int width, int height) {
        if (width < 0) {
            throw new IllegalArgumentException("Invalid width for AdSize: " + width);
        } else if (height < 0) {
            throw new IllegalArgumentException("Invalid height for AdSize: " + height);
        } else {
            this.width = width;
            this.height = height;
        }
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getWidthInPixels(Context context) {
        double widthInPixels = this.width * context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for these non-negative values: width 300
        // at density 2.625 gives 787.5 + 0.5 = 788.0, cast to 788.
        return (int)(widthInPixels + 0.5D);
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getHeightInPixels(Context context) {
        double heightInPixels = this.height * context.getResources().getDisplayMetrics().density;
        return (int)(heightInPixels + 0.5D);
    }
}
