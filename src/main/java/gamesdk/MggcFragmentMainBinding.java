/*
 * Binds the mggc_fragment_main layout: a ViewPager2 and a bottom FrameLayout under a LinearLayout
 * root. Both are looked up once by id when the binding is created.
 */
package gamesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.xiaomi.glgm.R;

/** View binding of layout mggc_fragment_main, written by hand (view binding is not generated in this build). */
public final class MggcFragmentMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final FrameLayout bottomContainer;

    private MggcFragmentMainBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.viewPager = rootView.findViewById(R.id.viewPager);
        this.bottomContainer = rootView.findViewById(R.id.bottomContainer);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MggcFragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to produce fitting layout params. The root is added to it only
        // when attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.mggc_fragment_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MggcFragmentMainBinding bind(@NonNull View rootView) {
        // The cast fails unless the root is a LinearLayout.
        return new MggcFragmentMainBinding((LinearLayout) rootView);
    }
}
