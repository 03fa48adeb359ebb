/*
 * Binds the mggc_fragment_category_games layout: a RecyclerView and a title TextView under a
 * LinearLayout root. Both are found once by id when the binding is created.
 */
package gamesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.xiaomi.glgm.R;

/** View binding of layout mggc_fragment_category_games, written by hand (view binding is not generated in this build). */
public final class MggcFragmentCategoryGamesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleView;

    private MggcFragmentCategoryGamesBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.titleView = rootView.findViewById(R.id.titleView);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MggcFragmentCategoryGamesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent gives the root layout params for that parent's type. It is
        // added only when attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.mggc_fragment_category_games, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MggcFragmentCategoryGamesBinding bind(@NonNull View rootView) {
        // The cast fails unless the root is a LinearLayout.
        return new MggcFragmentCategoryGamesBinding((LinearLayout) rootView);
    }
}
