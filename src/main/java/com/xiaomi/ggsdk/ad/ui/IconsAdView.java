/*
 * Inflates an icons ad layout into this frame: a background image view with a horizontal row of
 * icons drawn by a RecyclerView. The background waits for the first global layout pass, when its
 * width is known. Then a nine-patch image is set as a stretchable background, any other image is
 * scaled to keep its aspect ratio, and the gap between icons is worked out from that same width. A
 * ViewVisibilityTracker reports item visibility to onItemVisibilityChanged, which sends one view
 * event each time a position comes into view. Setup errors are logged rather than thrown.
 */
package com.xiaomi.ggsdk.ad.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.IconsAdListAdapter;

import model.AdItem;
import model.AdMaterial;

import com.xiaomi.ggsdk.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import stats.AdStats;

import util.AdFileCache;
import util.AdLogger;
import util.DrawableUtil;
import util.ViewVisibilityTracker;

public final class IconsAdView extends FrameLayout {
    /**
     * Gives every item the same spacing on its left and right and no vertical offset. The first
     * item is the exception: its left edge uses firstItemLeft, which the constructor always sets
     * to 0, so the row starts flush.
     */
    public static final class SpacingDecoration extends RecyclerView.ItemDecoration {
        public final int firstItemLeft;
        public final int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
            this.firstItemLeft = 0;
        }

        @Override
        public final void getItemOffsets(Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = this.spacing;
            outRect.right = this.spacing;
            outRect.top = 0;
            outRect.bottom = 0;
            // Uses the layout position, so only the child laid out at position 0 gets the flush
            // left edge.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = this.firstItemLeft;
            }
        }
    }

    public IconsAdView(Context context) {
        super(context);
    }

    /**
     * items holds the positions now on screen. An event is sent only when a position turns visible
     * and is not already listed. A position is sent again only after it has been reported hidden.
     * Boxing with Integer.valueOf makes remove(Object) drop the value, not the element at that
     * index.
     */
    public static void onItemVisibilityChanged(ArrayList items, AdMaterial adMaterial, boolean isVisible, int position) {
        if (isVisible) {
            if (items.contains(Integer.valueOf(position))) {
                return;
            }
            items.add(Integer.valueOf(position));
            AdItem item;
            // An out-of-range position is logged and skipped. It stays in items, so it is not
            // retried until it is reported hidden.
            try {
                item = adMaterial.items.get(position);
            } catch (Exception e) {
                AdLogger.logError(e);
                return;
            }
            AdStats.trackEvent("Ad_ICONS_Item_View", AdStats.buildItemParams(item.id, position, item.statsExtra));
        } else {
            items.remove(Integer.valueOf(position));
        }
    }

    public final void addIconsAdView(AdMaterial adMaterial, IconsAdListAdapter iconsAdListAdapter) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The layout listener reaches the context only through this weak reference, so rendering
        // is skipped once the context has been collected.
        WeakReference contextRef = new WeakReference(context);
        try {
            RelativeLayout adView = (RelativeLayout) View.inflate(context, R.layout.mi_gg_icons_ad, null);
            ImageView bgFrameView = adView.findViewById(R.id.bg_frame_view);
            RecyclerView recyclerView = adView.findViewById(R.id.recycler_view);
            File file = AdFileCache.getCacheFile(getContext(), "icons_ad", adMaterial.adId, adMaterial.bgImage);
            // A nine-patch is recognised only by the ".9.png" suffix of the image name.
            boolean isNinePatch = adMaterial.bgImage.endsWith(".9.png");
            WeakReference bgFrameViewRef = new WeakReference(bgFrameView);
            WeakReference recyclerViewRef = new WeakReference(recyclerView);
            // Rendering waits for a layout pass because both the scaled height and the icon
            // spacing need the measured width of the background view.
            bgFrameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private void renderAdContent(WeakReference contextRef, ImageView imageView, boolean isNinePatch, File file, WeakReference recyclerViewRef) {
                    Context viewContext = (Context) contextRef.get();
                    if (viewContext == null) {
                        return;
                    }
                    // If the view measured to 0, the height scaling and the spacing decoration are
                    // both skipped.
                    int measuredWidth = imageView.getMeasuredWidth();
                    if (isNinePatch) {
                        imageView.setBackground(DrawableUtil.createNinePatchDrawable(IconsAdView.this.getResources(), BitmapFactory.decodeFile(file.getAbsolutePath())));
                    } else {
                        Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
                        if (drawable != null) {
                            int intrinsicHeight = drawable.getIntrinsicHeight();
                            int intrinsicWidth = drawable.getIntrinsicWidth();
                            if (intrinsicWidth > 0 && measuredWidth > 0) {
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                // Keeps the image's aspect ratio at the view's width. For example,
                                // a 300×100 image in a 1080 px wide view gets a height of
                                // 100×1080/300 = 360. The double math avoids truncating before the
                                // division.
                                layoutParams.height = (int) (((intrinsicHeight * 1.0d) * measuredWidth) / intrinsicWidth);
                                imageView.setLayoutParams(layoutParams);
                            }
                            com.bumptech.glide.Glide.with(viewContext).load(file).into(imageView);
                        }
                    }
                    RecyclerView targetRecyclerView = (RecyclerView) recyclerViewRef.get();
                    if (measuredWidth > 0 && targetRecyclerView != null) {
                        // Subtracts two edge margins of mi_gg_dp_18 and four icons of mi_gg_dp_66
                        // from the width. It divides the rest into three gaps, then halves each
                        // gap, because every item pads both of its sides. Example: with 360 px
                        // width and dimens of 18 and 66 px, 360−36−264=60, 60/3=20, and 20/2.0
                        // gives 10 px per side.
                        int dimensionPixelSize = (int) ((((measuredWidth - (targetRecyclerView.getResources().getDimensionPixelSize(R.dimen.mi_gg_dp_18) * 2)) - (targetRecyclerView.getResources().getDimensionPixelSize(R.dimen.mi_gg_dp_66) * 4)) / 3) / 2.0d);
                        // The value goes negative when the view is narrower than four icons plus
                        // margins, and mi_gg_dp_10 is used instead.
                        if (dimensionPixelSize < 0) {
                            dimensionPixelSize = targetRecyclerView.getResources().getDimensionPixelSize(R.dimen.mi_gg_dp_10);
                        }
                        targetRecyclerView.addItemDecoration(new SpacingDecoration(dimensionPixelSize));
                    }
                }

                @Override
                public final void onGlobalLayout() {
                    ImageView imageView = (ImageView) bgFrameViewRef.get();
                    if (imageView == null) {
                        return;
                    }
                    // The listener removes itself first, so the background and decoration are
                    // applied once. If it stayed, each later layout pass would add another
                    // decoration and the spacing would pile up.
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Posting defers the work until after the current layout pass, so the
                    // setLayoutParams call does not run inside the global-layout callback.
                    imageView.post(() -> renderAdContent(contextRef, imageView, isNinePatch, file, recyclerViewRef));
                }
            });
            // The icons sit in one scrolling row.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(iconsAdListAdapter);
            ViewVisibilityTracker viewVisibilityTracker = new ViewVisibilityTracker();
            ArrayList items = new ArrayList();
            // The list is owned by this callback alone, so each ad view keeps its own record of
            // visible positions.
            viewVisibilityTracker.attach(recyclerView, (isVisible, position) -> {
                onItemVisibilityChanged(items, adMaterial, isVisible, position);
            });
            addView(adView);
            // The layout params exist only after addView.
            ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
            // Wrap-content height lets the view grow to the background height set later in
            // renderAdContent.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            adView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            AdLogger.logError(e);
        }
    }
}
