/*
 * Builds and shows a five-star rating dialog; the setters only store values in fields, and show()
 * reads them when it creates the dialog, so every setter must be called before show(). show()
 * inflates the rating layout through CommonDialog, then initDialog binds the title, content, five
 * star views and two option buttons, applying hide flags and texts. Tapping a star locks the
 * dialog, highlights stars up to the tapped one, and reports the score. After 500 ms it dismisses
 * and opens the Play Store listing for scores at or above mAcceptableStars, or the feedback screen
 * for lower ones. The inner listener shares mScores, mSelectedPos and the option buttons with the
 * builder.
 */
package com.xiaomi.ggsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.xiaomi.ggsdk.R;

import dialog.CommonDialog;

import java.lang.ref.WeakReference;

/**
 * Provides the fluent interface to build Rating dialog.
 */
@Keep
public class RatingDialogBuilder {
    /**
     * Sizes mScores and must equal the number of entries in both drawable arrays, because
     * initScores and updateScores index those arrays by star position.
     */
    private static final int SCORE_COUNT = 5;
    private Activity mActivity;
    private CharSequence mTitle;
    private CharSequence mContent;
    private CharSequence mFirstOptionTitle;
    private CharSequence mSecondOptionTitle;
    private View.OnClickListener mFirstOptionListener;
    private View.OnClickListener mSecondOptionListener;
    private OnRatingListener mRatingListener;

    private boolean mHideTitleTv = false;
    private boolean mHideContentTv = false;
    private boolean mHideFirstOption = false;
    private boolean mHideSecondOption = false;
    /**
     * Default of four means a score of 4 or 5 leads to the Play Store and 1 to 3 leads to
     * feedback.
     */
    private int mAcceptableStars = SCORE_COUNT - 1;
    private boolean mCancelable = true;
    /**
     * Passed unchanged to the feedback screen when a low score is chosen.
     */
    private int mRequestCode = -1;

    /**
     * Zero-based index of the tapped star, -1 until a star is tapped; the reported score is this
     * value plus one.
     */
    private int mSelectedPos = -1;

    private int[] mImgResArray;
    private int[] mImgResSelectedArray;
    private ImageView[] mScores;
    private TextView mFirstOptionBtn;
    private TextView mSecondOptionBtn;

    public RatingDialogBuilder(@NonNull Activity activity) {
        mActivity = activity;
    }

    /**
     * Set content of the dialog by the resource id of content.
     * Same as {@link RatingDialogBuilder#setContent(CharSequence)}
     */
    public RatingDialogBuilder setContent(@StringRes int contentId) {
        return setContent(mActivity.getText(contentId));
    }

    /**
     * Set content of the dialog.
     */
    public RatingDialogBuilder setContent(CharSequence content) {
        mContent = content;
        return this;
    }

    /**
     * Set the first option's title of the dialog.
     *
     * @param firstOption the resource id of the option's title
     */
    public RatingDialogBuilder setFirstOptionTitle(@StringRes int firstOption) {
        return setFirstOptionTitle(mActivity.getText(firstOption));
    }

    /**
     * Set the first option's title of the dialog.
     *
     * @param firstOption the option's title
     */
    public RatingDialogBuilder setFirstOptionTitle(CharSequence firstOption) {
        mFirstOptionTitle = firstOption;
        return this;
    }

    /**
     * Set the second option's title of the dialog.
     *
     * @param secondOption the resource id of the option's title
     */
    public RatingDialogBuilder setSecondOptionTitle(@StringRes int secondOption) {
        return setSecondOptionTitle(mActivity.getText(secondOption));
    }

    /**
     * Set the second option's title of the dialog.
     *
     * @param secondOption the option's title
     */
    public RatingDialogBuilder setSecondOptionTitle(CharSequence secondOption) {
        mSecondOptionTitle = secondOption;
        return this;
    }

    /**
     * Set the title of the dialog.
     *
     * @param title the resource id of the title
     */
    public RatingDialogBuilder setTitle(@StringRes int title) {
        return setTitle(mActivity.getText(title));
    }

    /**
     * Set the title of the dialog.
     *
     * @param title title
     */
    public RatingDialogBuilder setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }


    @MainThread
    public Dialog show() {
        // The builder's fields are assigned directly before create, and the layout must contain
        // titleTv, contentTv, score1 to score5, firstOption and secondOption, because initDialog
        // uses those views without null checks.
        CommonDialog.Builder builder = new CommonDialog.Builder(null);
        builder.activity = mActivity;
        builder.gravity = Gravity.CENTER;
        builder.layoutId = R.layout.mi_gg_dialog_score_guide;
        CommonDialog dialog = CommonDialog.create(builder);
        // Views are bound and configured before dialog.show() so the dialog first appears with its
        // final texts, visibility and listeners.
        initDialog(dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            // Dims the screen behind the dialog to 60%; skipped when the dialog has no window.
            window.setDimAmount(0.6f);
        }
        dialog.show();
        return dialog;
    }

    private void initDialog(final Dialog dialog) {
        final TextView titleTv = dialog.findViewById(R.id.titleTv);
        final TextView contentTv = dialog.findViewById(R.id.contentTv);
        // Each star position has its own entry, so a star could use a different drawable while the
        // arrays stay aligned with mScores.
        mImgResArray =
                new int[] {
                    R.drawable.mi_gg_star_normal,
                    R.drawable.mi_gg_star_normal,
                    R.drawable.mi_gg_star_normal,
                    R.drawable.mi_gg_star_normal,
                    R.drawable.mi_gg_star_normal,
                };
        mImgResSelectedArray =
                new int[] {
                    R.drawable.mi_gg_star_selected,
                    R.drawable.mi_gg_star_selected,
                    R.drawable.mi_gg_star_selected,
                    R.drawable.mi_gg_star_selected,
                    R.drawable.mi_gg_star_selected,
                };
        mScores = new ImageView[SCORE_COUNT];
        mScores[0] = dialog.findViewById(R.id.score1);
        mScores[1] = dialog.findViewById(R.id.score2);
        mScores[2] = dialog.findViewById(R.id.score3);
        mScores[3] = dialog.findViewById(R.id.score4);
        mScores[4] = dialog.findViewById(R.id.score5);
        // One listener instance serves all five stars, so its clicked flag lets only the first tap
        // on any star be handled.
        ScoreClickListener listener = new ScoreClickListener(dialog);
        for (ImageView score : mScores) {
            score.setOnClickListener(listener);
        }
        mFirstOptionBtn = dialog.findViewById(R.id.firstOption);
        mSecondOptionBtn = dialog.findViewById(R.id.secondOption);
        mFirstOptionBtn.setBackground(dialog.getContext().getResources().getDrawable(R.drawable.mi_gg_rating_dialog_btn_bg));
        mSecondOptionBtn.setBackground(dialog.getContext().getResources().getDrawable(R.drawable.mi_gg_rating_dialog_bottom_btn_bg));
        // Starts every star in its unselected image.
        initScores();
        // Touches outside never close the dialog; only back-press cancellation follows
        // mCancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(mCancelable);
        // A hide flag takes precedence over any title; a null or empty title leaves the layout's
        // own text in place.
        if (mHideTitleTv) {
            titleTv.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(mTitle)) {
            titleTv.setText(mTitle);
        }
        if (mHideContentTv) {
            contentTv.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(mContent)) {
            contentTv.setText(mContent);
        }
        if (mHideFirstOption) {
            mFirstOptionBtn.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mFirstOptionTitle)) {
                mFirstOptionBtn.setText(mFirstOptionTitle);
            }
            // The dialog is dismissed before the optional listener runs, so the listener sees it
            // already closing.
            mFirstOptionBtn.setOnClickListener(
                    view -> {
                        dialog.dismiss();
                        if (mFirstOptionListener != null) {
                            mFirstOptionListener.onClick(view);
                        }
                    });
        }
        if (mHideSecondOption) {
            mSecondOptionBtn.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mSecondOptionTitle)) {
                mSecondOptionBtn.setText(mSecondOptionTitle);
            }
            mSecondOptionBtn.setOnClickListener(
                    view -> {
                        dialog.dismiss();
                        if (mSecondOptionListener != null) {
                            mSecondOptionListener.onClick(view);
                        }
                    });
        }
    }

    private void initScores() {
        for (int i = 0; i < mScores.length; i++) {
            mScores[i].setImageResource(mImgResArray[i]);
        }
    }

    /**
     * The request code from setRequestCode, -1 by default, is forwarded to the feedback screen.
     */
    private static void jumpToFeedback(Activity activity, int skipRequestCode) {
        FeedbackActivity.startActivity(activity, skipRequestCode);
    }

    private static void jumpToGooglePlay(Context context) {
        // Builds the store details URL for this app's own package name.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricts the intent to the Play Store app first.
        intent.setPackage("com.android.vending");
        // When no installed activity matches the Play Store package, a fresh VIEW intent without a
        // package is used so any app that can open the URL may handle it.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        context.startActivity(intent);
    }

    /**
     * Resets every star, then fills positions 0 through pos; for example, pos 2 shows the first
     * three stars selected and the last two unselected.
     */
    private void updateScores(Context context, int pos) {
        initScores();
        for (int i = 0; i <= pos; i++) {
            mScores[i].setImageResource(mImgResSelectedArray[i]);
        }
    }

    /**
     * Hide the optional content.
     */
    public RatingDialogBuilder hideContent() {
        mHideContentTv = true;
        return this;
    }

    /**
     * Hide the first option button of the dialog.
     */
    public RatingDialogBuilder hideFirstOption() {
        mHideFirstOption = true;
        return this;
    }

    /**
     * Hide the second option button of the dialog.
     */
    public RatingDialogBuilder hideSecondOption() {
        mHideSecondOption = true;
        return this;
    }

    /**
     * Hide the title of the dialog.
     */
    public RatingDialogBuilder hideTitle() {
        mHideTitleTv = true;
        return this;
    }

    /**
     * The range annotation is only a lint hint; the count is compared with mSelectedPos + 1 in
     * dismissAndRate.
     */
    public RatingDialogBuilder setAcceptableStars(@IntRange(from = 1, to = SCORE_COUNT) int count) {
        mAcceptableStars = count;
        return this;
    }

    public RatingDialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public RatingDialogBuilder setFirstOptionListener(View.OnClickListener listener) {
        mFirstOptionListener = listener;
        return this;
    }

    public RatingDialogBuilder setRatingListener(OnRatingListener listener) {
        mRatingListener = listener;
        return this;
    }

    public RatingDialogBuilder setRequestCode(int skipRequestCode) {
        mRequestCode = skipRequestCode;
        return this;
    }

    public RatingDialogBuilder setSecondOptionListener(View.OnClickListener listener) {
        mSecondOptionListener = listener;
        return this;
    }

    @Keep
    public interface OnRatingListener {
        void onRating(int score);
    }

    /**
     * The dialog is held weakly so the delayed callback does not keep it alive; the Handler binds
     * to the looper of the thread that builds it, which is the thread running show().
     */
    public final class ScoreClickListener implements View.OnClickListener {
        public Handler handler;
        public boolean clicked;
        public WeakReference dialogRef;

        public ScoreClickListener(Dialog dialog) {
            this.dialogRef = new WeakReference(dialog);
            this.handler = new Handler();
        }

        /**
         * Dismisses the dialog, then opens Google Play for ratings of at least the
         * acceptable stars, or the feedback page for lower ratings.
         */
        private void dismissAndRate() {
            Dialog dialog = (Dialog) this.dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
            }
            // With the default of 4, tapping the third star gives 2 + 1 = 3, which is below 4 and
            // leads to feedback; tapping the fourth gives 4 and leads to the Play Store.
            if (mSelectedPos + 1 >= mAcceptableStars) {
                jumpToGooglePlay(mActivity);
            } else if (mSelectedPos >= 0) {
                jumpToFeedback(mActivity, mRequestCode);
            }
        }

        @Override
        public final void onClick(View view) {
            // Later taps are ignored once a star has been chosen, so the rating and the jump
            // happen only once.
            if (this.clicked) {
                return;
            }
            this.clicked = true;
            // Disables both option buttons so they cannot dismiss the dialog or run their
            // listeners while the delayed jump is pending.
            mFirstOptionBtn.setClickable(false);
            mSecondOptionBtn.setClickable(false);
            // Finds the tapped star's index by comparing view identity against each entry in
            // mScores.
            int selectedPos = 0;
            while (selectedPos < mScores.length) {
                if (mScores[selectedPos] == view) {
                    break;
                }
                selectedPos++;
            }
            mSelectedPos = selectedPos;
            updateScores(view.getContext(), selectedPos);
            if (mRatingListener != null) {
                // The listener receives a one-based score from 1 to 5.
                mRatingListener.onRating(mSelectedPos + 1);
            }
            // The 500 ms delay lets the user see the highlighted stars before the dialog closes;
            // by then the dialog may already be gone, which the weak reference check in
            // dismissAndRate handles.
            handler.postDelayed(() -> dismissAndRate(), 500L);
        }
    }
}
