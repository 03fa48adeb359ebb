/*
 * Binds the mggc_activity_sdk_main layout. Its FrameLayout root holds one looked-up child,
 * contentView, found once when the binding is created.
 */
package gamesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.xiaomi.glgm.R;

/** View binding of layout mggc_activity_sdk_main, written by hand (view binding is not generated in this build). */
public final class MggcActivitySdkMainBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout contentView;

    private MggcActivitySdkMainBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.contentView = rootView.findViewById(R.id.contentView);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MggcActivitySdkMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root is left for the caller to attach, for example with
        // setContentView.
        return bind(inflater.inflate(R.layout.mggc_activity_sdk_main, null, false));
    }

    @NonNull
    public static MggcActivitySdkMainBinding bind(@NonNull View rootView) {
        // The cast throws when the root is not a FrameLayout.
        return new MggcActivitySdkMainBinding((FrameLayout) rootView);
    }
}
