/*
 * Gives typed access to the game loading layout: a FrameLayout root and its loadingContent child,
 * looked up once when bind wraps a view that already exists.
 */
package gamesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.xiaomi.glgm.R;

/** View binding of layout mggc_layout_game_loading, written by hand (view binding is not generated in this build). */
public final class MggcLayoutGameLoadingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout loadingContent;

    private MggcLayoutGameLoadingBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // findViewById yields null when no descendant has this id, so bind must receive a view
        // built from the loading layout.
        this.loadingContent = rootView.findViewById(R.id.loadingContent);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MggcLayoutGameLoadingBinding bind(@NonNull View rootView) {
        // The caller supplies an already inflated root; one that is not a FrameLayout fails this
        // cast with ClassCastException.
        return new MggcLayoutGameLoadingBinding((FrameLayout) rootView);
    }
}
