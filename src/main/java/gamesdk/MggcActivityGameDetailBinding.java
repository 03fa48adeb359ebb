/*
 * Binds the mggc_activity_game_detail layout. The constructor looks up each child once by id and
 * keeps it in a final field, and the included loading layout gets a binding of its own. inflate
 * always creates a detached root, and bind needs that root to be a ConstraintLayout.
 */
package gamesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.fenririx.play.game.GameOptView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.xiaomi.glgm.R;

/** View binding of layout mggc_activity_game_detail, written by hand (view binding is not generated in this build). */
public final class MggcActivityGameDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout webViewContainer;
    @NonNull
    public final GameOptView gameOptView;
    @NonNull
    public final ImageView loadingCover;
    @NonNull
    public final View gameCard;
    @NonNull
    public final MggcLayoutGameLoadingBinding loadingLayout;

    private MggcActivityGameDetailBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        // findViewById also checks the view it is called on, so rootLayout may be the root itself
        // if the ids match.
        this.rootLayout = rootView.findViewById(R.id.rootLayout);
        this.webViewContainer = rootView.findViewById(R.id.webViewContainer);
        this.gameOptView = rootView.findViewById(R.id.gameOptView);
        this.loadingCover = rootView.findViewById(R.id.loadingCover);
        this.gameCard = rootView.findViewById(R.id.gameCard);
        // The included layout's children are reached through its own binding, loadingLayout.
        this.loadingLayout = MggcLayoutGameLoadingBinding.bind(rootView.findViewById(R.id.loadingLayout));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MggcActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied until it is added to a
        // container.
        return bind(inflater.inflate(R.layout.mggc_activity_game_detail, null, false));
    }

    @NonNull
    public static MggcActivityGameDetailBinding bind(@NonNull View rootView) {
        return new MggcActivityGameDetailBinding((ConstraintLayout) rootView);
    }
}
