/*
 * Launches TopOnSplashAdActivity with different intent extras and checks what it shows, what it
 * reports and when it finishes. launch sets the target class, runs setup and then drains the
 * looper, so the ad's callbacks have arrived before the test asserts. adParam reads the param back
 * through the activity's own intent.
 */
package com.norneVio.ADAgents;

import static com.norneVio.ADParam.STATUS_CLOSED;
import static com.norneVio.ADParam.STATUS_LOAD_FAIL;
import static com.norneVio.ADParam.STATUS_OPEN_SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.norneVio.ADParam;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class TopOnSplashAdActivityTest extends AgentTest {

    private ActivityController<TopOnSplashAdActivity> launch(Intent intent) {
        ActivityController<TopOnSplashAdActivity> controller =
                Robolectric.buildActivity(TopOnSplashAdActivity.class, intent.setClass(activity, TopOnSplashAdActivity.class)).setup();
        advance(0);
        return controller;
    }

    private static ADParam adParam(TopOnSplashAdActivity splash) {
        return (ADParam) splash.getIntent().getSerializableExtra("adparam");
    }

    @Test
    public void showsTheAdFromTheParamAndFinishesOnDismiss() {
        startAgent("k1");
        TopOnSplashAdActivity splash = launch(new Intent().putExtra("adparam", param("s1"))).get();
        ViewGroup container = splash.findViewById(R.id.splash_fragment_container);
        assertEquals(1, container.getChildCount());
        assertEquals(STATUS_OPEN_SUCCESS, adParam(splash).getStatus());
        assertEquals(Arrays.asList("s1:0:1", "s1:1:1"), stats());

        tap(splash.getWindow().getDecorView(), "Skip");
        assertEquals(STATUS_CLOSED, adParam(splash).getStatus());
        // A dismiss records a closed status but adds no stats entry.
        assertEquals(Arrays.asList("s1:0:1", "s1:1:1"), stats());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void finishesOnReturnAfterAClick() {
        startAgent("k1");
        // With only a code extra and no param, the ad is still shown and can be tapped.
        ActivityController<TopOnSplashAdActivity> controller = launch(new Intent().putExtra("code", "s1"));
        tap(controller.get().getWindow().getDecorView(), "Ad");
        controller.pause().stop();
        // Stopping after the click does not finish the activity; only the restart on return does.
        assertFalse(controller.get().isFinishing());
        controller.restart();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void finishesWithoutFillOrWithoutPlacement() {
        // An empty app key gives no fill, so the activity reports a load failure and finishes.
        startAgent("");
        TopOnSplashAdActivity noFill = launch(new Intent().putExtra("adparam", param("s1"))).get();
        assertEquals(STATUS_LOAD_FAIL, adParam(noFill).getStatus());
        assertTrue(noFill.isFinishing());

        // With neither a param nor a code, the activity finishes straight away.
        assertTrue(launch(new Intent()).get().isFinishing());
    }
}
