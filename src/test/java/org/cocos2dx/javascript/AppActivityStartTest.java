package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityStartTest {

    @Test
    public void launcherStartsAppActivityWithTheEngineView() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        assertSame(app, GameApplication.gameApplication);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());

        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        assertTrue(activity.isResumed());
        assertSame(activity, AppActivity.appActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.getmFrameLayout(), content.getChildAt(0));
        assertTrue(activity.getmFrameLayout().getChildAt(0) instanceof Cocos2dxGLSurfaceView);
    }
}
