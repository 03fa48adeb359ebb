/*
 * Wraps a ranking tag row whose root is a LinearLayout, exposing only that root and no child
 * views.
 */
package gamesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.xiaomi.glgm.R;

/** View binding of layout mggc_item_ranking_tag, written by hand (view binding is not generated in this build). */
public final class RankingTagBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private RankingTagBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RankingTagBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes from XML are not turned into layout
        // params, so the caller sets params when it adds the view.
        return bind(inflater.inflate(R.layout.mggc_item_ranking_tag, null, false));
    }

    @NonNull
    public static RankingTagBinding bind(@NonNull View rootView) {
        return new RankingTagBinding((LinearLayout) rootView);
    }
}
