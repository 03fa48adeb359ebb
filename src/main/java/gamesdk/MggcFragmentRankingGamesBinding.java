/*
 * Binds the mggc_fragment_ranking_games layout, whose root is itself the RecyclerView. rvGames and
 * the root are the same object, so nothing is looked up by id.
 */
package gamesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.xiaomi.glgm.R;

/** View binding of layout mggc_fragment_ranking_games, written by hand (view binding is not generated in this build). */
public final class MggcFragmentRankingGamesBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;
    @NonNull
    public final RecyclerView rvGames;

    private MggcFragmentRankingGamesBinding(@NonNull RecyclerView rootView) {
        this.rootView = rootView;
        // The root is the list itself, so rvGames is another name for it.
        this.rvGames = rootView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static MggcFragmentRankingGamesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent gives fitting layout params. The root is added only when
        // attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.mggc_fragment_ranking_games, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MggcFragmentRankingGamesBinding bind(@NonNull View rootView) {
        // The cast fails unless the root view is a RecyclerView.
        return new MggcFragmentRankingGamesBinding((RecyclerView) rootView);
    }
}
