/*
 * Wraps the ranking screen's LinearLayout root with its empty-state container, pager and tab
 * strip. inflate builds the tree and bind looks up the three children once.
 */
package gamesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.fenririx.play.ranking.RankingTabLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.xiaomi.glgm.R;

/** View binding of layout mggc_fragment_ranking, written by hand (view binding is not generated in this build). */
public final class RankingFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FrameLayout emptyContainer;
    @NonNull
    public final ViewPager2 rankPager;
    @NonNull
    public final RankingTabLayout tabLayout;

    private RankingFragmentBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.emptyContainer = rootView.findViewById(R.id.emptyContainer);
        this.rankPager = rootView.findViewById(R.id.rankPager);
        this.tabLayout = rootView.findViewById(R.id.tabLayout);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RankingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view afterwards applies the parent's
        // layout params while still returning the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.mggc_fragment_ranking, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RankingFragmentBinding bind(@NonNull View rootView) {
        // Fails with ClassCastException when the root is not a LinearLayout.
        return new RankingFragmentBinding((LinearLayout) rootView);
    }
}
