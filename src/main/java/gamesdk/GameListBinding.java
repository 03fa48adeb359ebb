/*
 * Binds the mggc_fragment_game_list layout, whose root must be a FrameLayout. No child views are
 * looked up, so the binding exposes only that root.
 */
package gamesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.xiaomi.glgm.R;

/** View binding of layout mggc_fragment_game_list, written by hand (view binding is not generated in this build). */
public final class GameListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private GameListBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GameListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root take layout params suited to
        // that parent. The add happens below only when attachToParent is true, and then parent
        // must not be null.
        View root = inflater.inflate(R.layout.mggc_fragment_game_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GameListBinding bind(@NonNull View rootView) {
        // The cast throws a ClassCastException when the root is not a FrameLayout.
        return new GameListBinding((FrameLayout) rootView);
    }
}
