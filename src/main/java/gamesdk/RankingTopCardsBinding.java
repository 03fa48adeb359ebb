/*
 * Binds a row of three ranking top cards, threx, contest and rankby. Each is wrapped in its own
 * MggcItemRankingTopCardBinding, so callers reach every card's background, icon, title and
 * container.
 */
package gamesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.xiaomi.glgm.R;

/** View binding of layout mggc_layout_ranking_top_cards, written by hand (view binding is not generated in this build). */
public final class RankingTopCardsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final MggcItemRankingTopCardBinding threx;
    @NonNull
    public final MggcItemRankingTopCardBinding contest;
    @NonNull
    public final MggcItemRankingTopCardBinding rankby;

    private RankingTopCardsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Each id must name a FrameLayout built from the top card layout. A missing id gives null,
        // which passes the nested cast but fails when that constructor calls findViewById on it.
        this.threx = MggcItemRankingTopCardBinding.bind(rootView.findViewById(R.id.threx));
        this.contest = MggcItemRankingTopCardBinding.bind(rootView.findViewById(R.id.contest));
        this.rankby = MggcItemRankingTopCardBinding.bind(rootView.findViewById(R.id.rankby));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RankingTopCardsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent; the caller attaches getRoot to its container.
        return bind(inflater.inflate(R.layout.mggc_layout_ranking_top_cards, null, false));
    }

    @NonNull
    public static RankingTopCardsBinding bind(@NonNull View rootView) {
        return new RankingTopCardsBinding((LinearLayout) rootView);
    }
}
