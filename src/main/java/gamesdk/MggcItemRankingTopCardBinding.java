/*
 * Holds typed references to the views of one ranking top card, each looked up once by id under a
 * FrameLayout root; bind is the only way to build it, and getRoot hands back that same root.
 */
package gamesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.xiaomi.glgm.R;

/** View binding of layout mggc_item_ranking_top_card, written by hand (view binding is not generated in this build). */
public final class MggcItemRankingTopCardBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView imgBackground;
    @NonNull
    public final ImageView imgIcon;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final LinearLayout container;

    private MggcItemRankingTopCardBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // findViewById yields null when no descendant has the id, so these @NonNull fields hold
        // only if the view passed to bind contains all four ids.
        this.imgBackground = rootView.findViewById(R.id.imgBackground);
        this.imgIcon = rootView.findViewById(R.id.imgIcon);
        this.txtTitle = rootView.findViewById(R.id.txtTitle);
        this.container = rootView.findViewById(R.id.container);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MggcItemRankingTopCardBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException for a root that is not a FrameLayout;
        // RankingTopCardsBinding calls this once for each of its three card views.
        return new MggcItemRankingTopCardBinding((FrameLayout) rootView);
    }
}
