package gamesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenririx.repository.Global;

import java.util.UUID;

/**
 * The id that recommendation events carry as "gid". The advertising id needs Google Play services,
 * which this build does not have, so an id made once per install stands for it.
 */
public enum GidHelper {
    INSTANCE;

    public synchronized String get() {
        SharedPreferences prefs = Global.INSTANCE.getContext()
                .getSharedPreferences("games_sdk", Context.MODE_PRIVATE);
        String gid = prefs.getString("gid", null);
        if (gid == null) {
            gid = UUID.randomUUID().toString();
            prefs.edit().putString("gid", gid).apply();
        }
        return gid;
    }
}
