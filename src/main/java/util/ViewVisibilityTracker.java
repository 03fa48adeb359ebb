/*
 * Registers a child attach-state listener on a RecyclerView. Each attach is reported as visible
 * and each detach as not visible, together with the child's adapter position.
 */
package util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells when a list's item comes into view (its view is attached) and leaves it (detached).
 */
public class ViewVisibilityTracker {
    public interface Callback {
        void onVisibilityChanged(boolean isVisible, int position);
    }

    public void attach(RecyclerView recyclerView, Callback callback) {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                report(true, view);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                report(false, view);
            }

            private void report(boolean isVisible, View view) {
                int position = recyclerView.getChildAdapterPosition(view);
                // A view with no adapter position, such as one being removed after a data change,
                // is not reported, so visible and hidden reports need not come in pairs.
                if (position != RecyclerView.NO_POSITION) {
                    callback.onVisibilityChanged(isVisible, position);
                }
            }
        });
    }
}
