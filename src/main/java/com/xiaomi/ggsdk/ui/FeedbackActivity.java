/*
 * Lets the user type a suggestion and an optional email and send them. Each edit updates a length
 * counter and enables the submit button only when the text is non-empty. Submitting disables the
 * button and runs SubmitTask on the thread pool, which makes a blocking POST through AdRequester.
 * On the main thread, success returns RESULT_OK with the text and email to the caller started
 * through startActivity; failure re-enables the button and shows a network error toast.
 */
package com.xiaomi.ggsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.xiaomi.ggsdk.R;

import config.AdRequestConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import util.AdLogger;
import util.AdRequester;

@Keep
public class FeedbackActivity extends Activity implements TextWatcher {
    private int mFeedbackMaxLength = 0;
    private TextView mSubmitBtn;
    private TextView mTextCountTv;
    private EditText mSuggestionEt;
    private EditText mEmailEt;

    // 同步阻塞请求，子线程中执行
    @WorkerThread
    private static boolean postFeedback(String pkgName, String feedback, String email){
        // The request is skipped when the package name or text is empty. It then returns false,
        // which the task reports as a network error.
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(feedback)) {
            return AdRequester.request(
                    createRequestParams(pkgName, feedback, email),
                    AdRequestConfig.FEEDBACK_URL,
                    AdRequester.OPTION_POST
            ).isSuccess();
        }else {
            AdLogger.logError("package or feedback is missing!");
            return false;
        }
    }

    /**
     * The email key is added only when the email is non-empty, so the map holds two or three
     * entries.
     */
    private static Map<String, String> createRequestParams(@NonNull String pkgName,
                                                           @NonNull String feedback,
                                                           @NonNull String email) {
        HashMap<String, String> map = new HashMap<>();

        map.put("packageName", pkgName);
        map.put("content", feedback);
        if (!TextUtils.isEmpty(email)) {
            map.put("email", email);
        }

        return map;
    }

    private void initViews() {
        mTextCountTv = findViewById(R.id.textCountTv);
        mSuggestionEt = findViewById(R.id.suggestionEt);
        mEmailEt = findViewById(R.id.emailEt);
        mSubmitBtn = findViewById(R.id.submitBtn);
        View backBtn = findViewById(R.id.backBtn);

        // This maximum is only shown in the counter; nothing in this class limits the input to it.
        mFeedbackMaxLength = getResources().getInteger(R.integer.mi_gg_feedback_max_length);
        updateTextCountTv(0);

        backBtn.setOnClickListener(v -> onBackPressed());

        mSuggestionEt.addTextChangedListener(this);

        mSubmitBtn.setOnClickListener(v -> submit());
    }

    /**
     * Does nothing for a null, finishing or destroyed caller. startActivityForResult sends
     * requestCode back with the result set in SubmitTask.
     */
    public static void startActivity(Activity context, int requestCode) {
        if (context == null || context.isFinishing() || context.isDestroyed()){
            return;
        }
        Intent in = new Intent(context, FeedbackActivity.class);
        context.startActivityForResult(in, requestCode);
    }

    /**
     * The text is read at click time. Turning off clicks stops a second task from starting while
     * one is running.
     */
    private void submit(){
        String pkgName = this.getPackageName();
        String feedback = mSuggestionEt.getText().toString();
        String email = mEmailEt.getText().toString();
        mSubmitBtn.setClickable(false); // disable clicking at submitting
        // THREAD_POOL_EXECUTOR runs the task in parallel rather than queuing it behind other
        // AsyncTasks on the serial executor.
        new SubmitTask(FeedbackActivity.this,pkgName,feedback,email)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void updateTextCountTv(int len){
        StringBuilder ans = new StringBuilder(getString(R.string.mi_gg_feedback_intro));
        // For example, with 12 characters typed and a maximum of 200, this appends "(12/200)",
        // formatted in the default locale.
        ans.append(String.format(Locale.getDefault(), "(%d/%d)", len, mFeedbackMaxLength));
        mTextCountTv.setText(ans);
    }

    // //////////// TextWatcher ///////////////
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){
    }

    @Override
    public void afterTextChanged(Editable s){
        if (s == null) {
            return;
        }
        int len = s.length();
        updateTextCountTv(len);
        // enable or disable submit button
        mSubmitBtn.setEnabled(len > 0);
    }

    // //////////// End of TextWatcher ///////////////

    // //////////// LifeCycle /////////////////

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_gg_activity_feedback);
        initViews();
    }

    /**
     * Keeps only a weak reference to the activity, so a closed screen is not held in memory while
     * the request runs. Its fields are the values read in submit.
     */
    public static final class SubmitTask extends AsyncTask<Void, Void, Boolean> {
        public WeakReference<FeedbackActivity> activityRef;
        public String email;
        public String pkgName;
        public String feedback;

        @Override
        public final Boolean doInBackground(Void... voids){
            // Runs on a worker thread, because postFeedback blocks until the request completes.
            return postFeedback(pkgName,feedback,email);
        }

        @Override
        public final void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            FeedbackActivity act = activityRef.get();
            // The result is dropped when the activity is gone, finishing or destroyed.
            if (act == null || act.isFinishing() || act.isDestroyed()){
                return;
            }
            if (success) {
                Intent intent = new Intent();
                // The submitted text, plus the email when one was given, is returned to the caller
                // in the result intent.
                intent.putExtra("content", feedback);
                if (!TextUtils.isEmpty(email)) {
                    intent.putExtra("email", email);
                }
                act.setResult(Activity.RESULT_OK, intent);
                act.finish();
            } else {
                act.mSubmitBtn.setClickable(true); // enable clicking again after a failed submit
                Toast.makeText(act, R.string.mi_gg_network_error, Toast.LENGTH_SHORT).show();
            }
        }
        public SubmitTask(FeedbackActivity activity,String pkgName, String feedback, String email) {
            super();
            this.activityRef = new WeakReference<>(activity);
            this.pkgName = pkgName;
            this.feedback = feedback;
            this.email = email;
        }
    }
}
