/*
 * Part of the Mint mediation SDK stand-in (the SDK is outside code, not rebuilt here): one
 * full-screen ad type's single ad. A load (after MintAds.init) makes a placeholder ad ready; a show
 * opens the PlaceholderScreen and reports shown, clicks and the close; the types that the SDK
 * preloads load again after a close. A slot can be made to have no fill, to reach the app's
 * no-ad paths: setFill(false), or at start the system property mint.standin.nofill listing slot
 * names (interstitial, rewarded_video, rewarded_interstitial, splash), comma-separated.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.mintmediation.MintAds;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;

import java.util.function.Consumer;

public final class FullScreenSlot {
    /** The scene every full-screen show reports. */
    public static final Scene SCENE = new Scene(0, "Default");

    public static final FullScreenSlot INTERSTITIAL = new FullScreenSlot("Interstitial", "interstitial", true);
    public static final FullScreenSlot REWARDED_VIDEO = new FullScreenSlot("Rewarded video", "rewarded_video", true);
    public static final FullScreenSlot REWARDED_INTERSTITIAL = new FullScreenSlot("Rewarded interstitial",
            "rewarded_interstitial", true);
    public static final FullScreenSlot SPLASH = new FullScreenSlot("Splash", "splash", false);

    public interface Events {
        default void onAvailabilityChanged(boolean available) {
        }

        default void onLoadFailed(String reason) {
        }

        default void onShowed() {
        }

        default void onShowFailed(String reason) {
        }

        default void onClicked() {
        }

        default void onClosed() {
        }
    }

    private final String label;
    private final boolean reloadAfterClose;
    private volatile boolean ready;
    private volatile boolean fill;
    private volatile Events events;

    private FullScreenSlot(String label, String name, boolean reloadAfterClose) {
        this.label = label;
        this.reloadAfterClose = reloadAfterClose;
        fill = !java.util.Arrays.asList(System.getProperty("mint.standin.nofill", "").split(",")).contains(name);
    }

    /** Without fill, loads fail and an ad held now is gone. */
    public void setFill(boolean fill) {
        this.fill = fill;
        if (!fill && ready) {
            ready = false;
            post(e -> e.onAvailabilityChanged(false));
        }
    }

    public void setEvents(Events events) {
        this.events = events;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        if (!MintAds.isInit()) {
            post(e -> e.onLoadFailed("Load SDK Uninitialized"));
        } else if (!fill) {
            post(e -> e.onLoadFailed("No Fill"));
        } else if (!ready) {
            ready = true;
            post(e -> e.onAvailabilityChanged(true));
        }
    }

    public void show(Activity activity) {
        if (!ready || activity == null) {
            fire(e -> e.onShowFailed(ready ? "No activity to show in" : "No Ad Ready"));
            return;
        }
        ready = false;
        fire(e -> e.onAvailabilityChanged(false));
        PlaceholderScreen.show(activity, label, () -> fire(Events::onClicked), () -> {
            fire(Events::onClosed);
            if (reloadAfterClose) {
                load();
            }
        });
        fire(Events::onShowed);
    }

    private void fire(Consumer<Events> call) {
        Events e = events;
        if (e != null) {
            call.accept(e);
        }
    }

    private void post(Consumer<Events> call) {
        new Handler(Looper.getMainLooper()).post(() -> fire(call));
    }
}
