/*
 * Checks the games-centre icon from the game's side against the local server. Once start-up has
 * loaded the icon, showIcon adds it to the icon container. A click on it starts GameSdkActivity,
 * and closeIcon sets it to GONE.
 */
package org.cocos2dx.javascript;

import static com.xiaomi.ggsdk.MiTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.belvalin.gotoplaying.bubble.BubbleShooter.mint.R;
import com.fenririx.play.GameSdkActivity;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the game: the games-centre icon that start-up loads, showIcon shows and closeIcon hides. */
@RunWith(RobolectricTestRunner.class)
public class GamesCentreIconTest {

    @Test
    public void theIconShowsOpensTheGamesCentreAndHides() throws Exception {
        LocalServer.start();
        AppActivity game = Bridge.startGame().get();
        ViewGroup container = game.findViewById(R.id.icon_container);
        // shown once the icon has loaded
        waitFor(() -> {
            AppActivity.showIcon();
            Bridge.idle();
            return container.getChildCount() == 1;
        });
        View icon = container.getChildAt(0);
        assertTrue(icon.isShown());
        icon.performClick();
        assertEquals(GameSdkActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        AppActivity.closeIcon();
        Bridge.idle();
        assertEquals(View.GONE, icon.getVisibility());
    }
}
