/*
 * Binds the mggc_fragment_category layout: a labels RecyclerView, an items RecyclerView and an
 * error container under a FrameLayout root. The constructor finds each of them once by id.
 */
package gamesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.xiaomi.glgm.R;

/** View binding of layout mggc_fragment_category, written by hand (view binding is not generated in this build). */
public final class MggcFragmentCategoryBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RecyclerView labelsRecyclerView;
    @NonNull
    public final RecyclerView itemsRecyclerView;
    @NonNull
    public final FrameLayout errorContainer;

    private MggcFragmentCategoryBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.labelsRecyclerView = rootView.findViewById(R.id.labelsRecyclerView);
        this.itemsRecyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        this.errorContainer = rootView.findViewById(R.id.errorContainer);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MggcFragmentCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root take layout params from the
        // parent's type. The add happens only when attachToParent is true, and then parent must
        // not be null.
        View root = inflater.inflate(R.layout.mggc_fragment_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MggcFragmentCategoryBinding bind(@NonNull View rootView) {
        // Any view can be passed, but the cast fails unless it is a FrameLayout.
        return new MggcFragmentCategoryBinding((FrameLayout) rootView);
    }
}
