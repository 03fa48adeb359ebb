/*
 * Looks up the views of the home fragment layout once, by id, and keeps them as fields. inflate()
 * always inflates without attaching, adds the root itself when asked, then calls bind(). bind()
 * casts the root to FrameLayout, so the layout's root must be a FrameLayout or bind() throws.
 */
package com.xiaomi.glgm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.xiaomi.glgm.R;

/** View binding of layout mggc_fragment_home, written by hand (view binding is not generated in this build). */
public final class MggcFragmentHomeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayout guideLayout;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    private MggcFragmentHomeBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Each of the three ids must be present in the layout; findViewById gives null for a
        // missing one.
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.guideLayout = rootView.findViewById(R.id.guideLayout);
        this.swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MggcFragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.mggc_fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MggcFragmentHomeBinding bind(@NonNull View rootView) {
        return new MggcFragmentHomeBinding((FrameLayout) rootView);
    }
}
