package util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public final class DrawableUtil {
    private static final int GUIDE = 0xFF000000;
    private static final int NO_COLOR = 0x00000001;

    private DrawableUtil() {
    }

    /**
     * A raw ".9.png" (not compiled by aapt): its 1-px black guides on the top and left edges
     * mark the stretchable parts. Without guides the image is drawn as it is, less its border.
     */
    public static Drawable createNinePatchDrawable(Resources res, Bitmap raw) {
        if (raw == null || raw.getWidth() < 3 || raw.getHeight() < 3) {
            return raw == null ? null : new BitmapDrawable(res, raw);
        }
        Bitmap content = Bitmap.createBitmap(raw, 1, 1, raw.getWidth() - 2, raw.getHeight() - 2);
        List<Integer> xDivs = guides(raw, true);
        List<Integer> yDivs = guides(raw, false);
        if (xDivs.isEmpty() || yDivs.isEmpty()) {
            return new BitmapDrawable(res, content);
        }
        return new NinePatchDrawable(res, content, chunk(xDivs, yDivs), new Rect(), null);
    }

    /** Start and end (content coordinates) of each guide on the top row or the left column. */
    private static List<Integer> guides(Bitmap raw, boolean top) {
        List<Integer> divs = new ArrayList<>();
        int length = (top ? raw.getWidth() : raw.getHeight()) - 1;
        boolean inGuide = false;
        for (int i = 1; i < length; i++) {
            boolean black = (top ? raw.getPixel(i, 0) : raw.getPixel(0, i)) == GUIDE;
            if (black != inGuide) {
                divs.add(i - 1);
                inGuide = black;
            }
        }
        if (inGuide) {
            divs.add(length - 1);
        }
        return divs;
    }

    /** The serialized Res_png_9patch chunk that NinePatch reads. */
    private static byte[] chunk(List<Integer> xDivs, List<Integer> yDivs) {
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) colors);
        buffer.putInt(0).putInt(0);
        buffer.putInt(0).putInt(0).putInt(0).putInt(0);
        buffer.putInt(0);
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
