/*
 * Expires available instances after a delay by posting Android messages on the given looper.
 * schedule posts one delayed message per instance id, holding the instance weakly. handleMessage
 * later re-checks that the instance is still AVAILABLE and eligible before calling
 * onInstanceExpired. A single weakly held callback is shared by every pending message and replaced
 * on each schedule call, so the latest callback answers all timers.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance;

import java.lang.ref.WeakReference;
import java.util.List;

public class InstanceTimerHandler extends Handler implements InstanceTimer {

    private WeakReference<TimerCallback> callbackRef;

    InstanceTimerHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void schedule(Instance instance, TimerCallback callback) {
        if (callback != null && instance != null) {
            // Stored before the state check, so even a call that arms no timer replaces the
            // callback that pending timers will use.
            callbackRef = new WeakReference<>(callback);
            if (Instance.MediationState.AVAILABLE != instance.getMediationState()) {
                // only available state support timeout
                return;
            }
            // Bidding instances (hb 1) use the bid timeout and others the load timeout; a zero or
            // negative timeout leaves the instance without expiry.
            long timeout = (1 == instance.getHb()) ? callback.getBidTimeout() : callback.getLoadTimeout();
            if (timeout <= 0) {
                return;
            }
            WeakReference<Instance> extra = new WeakReference<>(instance);
            Message message = Message.obtain();
            if (message == null) {
                message = new Message();
            }
            int id = instance.getId();
            message.what = id;
            message.obj = extra;
            // Cancels any earlier timer for the same id, so rescheduling restarts the countdown
            // instead of adding a second expiry.
            removeMessages(id);
            sendMessageDelayed(message, timeout);
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        try {
            onTimerMessage(msg.obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTimerMessage(Object obj) {
        if (!(obj instanceof WeakReference)) {
            return;
        }
        Instance instance = ((WeakReference<Instance>) obj).get();
        TimerCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        boolean expired = isEligible(instance, callback.getInstances());
        if (!expired) {
            return;
        }
        callback.onInstanceExpired(instance);
    }

    /**
     * A non-bidding instance only needs to still be AVAILABLE. A bidding instance expires only if
     * some instance ahead of it in the list is AVAILABLE, or if it is absent from the list. For
     * example, with [A available, B], B expires; with [A loading, B], it does not.
     */
    private boolean isEligible(Instance instance, List<Instance> instanceList) {
        if (instance == null || instanceList == null || instanceList.isEmpty()) {
            return false;
        }
        if (Instance.MediationState.AVAILABLE != instance.getMediationState()) {
            return false;
        }
        if (1 == instance.getHb()) {
            boolean hasOtherAvailable = false;
            for (Instance ins : instanceList) {
                if (instance.getId() == ins.getId()) {
                    return hasOtherAvailable;
                }
                if (Instance.MediationState.AVAILABLE == ins.getMediationState()) {
                    hasOtherAvailable = true;
                    break;
                }
            }
            return true;
        } else {
            return true;
        }
    }
}
