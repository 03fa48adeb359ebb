/*
 * Builds a dialog through create() from a Builder's activity, layout and gravity. The no-title
 * feature is requested before setContentView, which the platform requires. The window gets a
 * transparent background so that only the layout's own shapes show.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * A dialog with the builder's layout, placed by its gravity. Its views can be found right after
 * create().
 */
public class CommonDialog extends Dialog {

    private CommonDialog(Activity activity) {
        super(activity);
    }

    public static CommonDialog create(Builder builder) {
        CommonDialog dialog = new CommonDialog(builder.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(builder.layoutId);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(builder.gravity);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    public static class Builder {
        public Activity activity;
        /**
         * A Gravity value; left unset it stays 0.
         */
        public int gravity;
        public int layoutId;

        public Builder(Activity activity) {
            this.activity = activity;
        }
    }
}
