package com.zeus.gmc.sdk.mobileads.mintmediation.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.AdSettings;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Instance;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.PlacementConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AbstractAdsManagerTest {
    /** The least placement manager: an instance is ready while AVAILABLE. */
    private static class Manager extends AbstractAdsManager {
        Instance shown;
        Error showError;

        @Override
        protected void loadInstance(Instance instance, Map<String, Object> extras) {
        }

        @Override
        protected void onLoadFailed(boolean available, Error error) {
        }

        @Override
        protected void showInstance(Instance instance) {
            shown = instance;
        }

        @Override
        protected boolean isInstanceReady(Instance instance) {
            return instance.getMediationState() == Instance.MediationState.AVAILABLE;
        }

        @Override
        protected AdSettings getRequestInfo() {
            return new AdSettings(placement.getId());
        }

        @Override
        protected void onShowFailed(Error error) {
            super.onShowFailed(error);
            showError = error;
        }
    }

    @Test
    public void showAdWithSceneShowsTheReadyInstanceAndKeepsIt() {
        Instance instance = new Instance();
        instance.setId(1);
        instance.setMediationState(Instance.MediationState.AVAILABLE);
        PlacementConfig placement = new PlacementConfig("show-test", 3);
        placement.addInstance(instance);
        Manager manager = new Manager();
        manager.setPlacement(placement);
        manager.instances.add(instance);

        manager.showAdWithScene(null);
        assertSame(instance, manager.shown);
        assertEquals(Instance.MediationState.AVAILABLE, instance.getMediationState());
        assertNull(manager.showError);

        manager.shown = null;
        instance.setMediationState(Instance.MediationState.NOT_AVAILABLE);
        manager.showAdWithScene(null);
        assertNull(manager.shown);
        assertEquals(341, manager.showError.getErrorCode());
    }
}
