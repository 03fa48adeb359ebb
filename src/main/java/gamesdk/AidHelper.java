package gamesdk;

import android.provider.Settings;

import com.fenririx.repository.Global;

/** The device's Android id, sent as "aid" with each event. */
public enum AidHelper {
    INSTANCE;

    public String get() {
        String id = Settings.Secure.getString(Global.INSTANCE.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
