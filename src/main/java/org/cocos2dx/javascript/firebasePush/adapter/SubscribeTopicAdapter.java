/*
 * Completion listener attached to topic-subscription tasks; its onComplete body is empty, so the
 * task's outcome is not examined.
 */
package org.cocos2dx.javascript.firebasePush.adapter;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SubscribeTopicAdapter  implements OnCompleteListener<Void> {

    @Override
    public void onComplete(@NonNull Task<Void> task) {
    }
}
