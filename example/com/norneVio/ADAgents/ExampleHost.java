/*
 * Runs one whole session of the agent in a single Robolectric test. It starts the agent, then
 * loads and opens a splash, an interstitial, a banner, a rewarded video and a native ad in that
 * order, taps their views, and finally launches the splash activity. Each phase depends on the one
 * before it, because every tap looks for a view that the preceding open calls placed on the
 * screen. The printed counter is the only state shared between steps. It makes each step print
 * only the log lines written since the previous step.
 */
package com.norneVio.ADAgents;

import static com.norneVio.ADAgents.AgentTest.advance;
import static com.norneVio.ADAgents.AgentTest.tap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.libVigame.VigameLoader;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

/**
 * The example host: does the game's ad framework's part under Robolectric. It starts the agent,
 * opens every ad type through it, plays the user's part on the stand-in ads, and prints each
 * status and statistic that the agent reports. Run with: mvn -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Index of the first ShadowLog entry not yet examined. ShadowLog keeps every entry of the
     * test, so without this index each step would reprint everything logged before it.
     */
    private int printed;

    /** Lets the ads answer, then prints what the agent reported since the last step. */
    private void step(String what) {
        // Runs the main-looper tasks that are already due without moving the clock, so callbacks
        // posted by the previous calls are logged before the log is read.
        advance(0);
        System.out.println("== " + what);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Entries under other tags are skipped but still counted. For example, if the last step
        // stopped at 10 and there are now 14 entries, only entries 10 to 13 are examined.
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (item.tag.equals("ADParam") || item.tag.equals("ADManager") || item.tag.equals("BaseADAgent")) {
                System.out.println("   " + item.tag + ": " + item.msg);
            }
        }
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The channel lookup is keyed on this device id, as the agents test shows, so a fixed
        // value keeps the run repeatable.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        View screen = activity.getWindow().getDecorView();
        VigameLoader.mActivity = activity;
        TopOnAgents agent = new TopOnAgents();
        // No channel is cached in preferences here, unlike in AgentTest.startAgent, so init may
        // fetch one; the last line reports what was stored.
        agent.init(activity);
        agent.loadAdSource(new ADSourceParam("a1001", "key1001"));
        step("agent started");

        ADParam splash = new ADParam("splash-1", 1, null);
        // The tests show that a splash load reports success at once, so the open can follow
        // directly.
        agent.loadSplash(splash);
        agent.openSplash(splash);
        step("splash opened");
        tap(screen, "Ad");
        step("splash tapped");
        tap(screen, "Skip");
        step("splash skipped");

        ADParam plaque = new ADParam("plaque-1", 2, null);
        agent.loadIntersitial(plaque);
        // Interstitial and video loads report success only after the clock has moved on, which is
        // why 1000 ms pass before the open.
        advance(1000);
        step("interstitial loaded");
        agent.openIntersitial(plaque);
        step("interstitial opened");
        tap(screen, "Ad");
        tap(screen, "Close");
        step("interstitial tapped and closed");

        ADParam banner = new ADParam("banner-1", 3, null);
        agent.loadBanner(banner);
        agent.openBanner(banner);
        step("banner opened");
        tap(screen, "Ad");
        // Closing a banner hides its layout instead of removing it.
        agent.closeBanner(banner);
        step("banner tapped and closed");

        ADParam video = new ADParam("video-1", 4, null);
        agent.loadVideo(video);
        advance(1000);
        step("video loaded");
        agent.openVideo(video);
        tap(screen, "Ad");
        // Lets the video play for its full length before Close; an earlier close reports an open
        // failure instead.
        advance(ATRewardVideoAd.PLAY_MILLIS);
        tap(screen, "Close");
        step("video tapped, watched and closed");

        // The native ad's placement comes from the param's values, here only a width of 300.
        ADParam msg = new ADParam("msg-1", 5, Collections.singletonMap("width", "300"));
        agent.loadMsg(msg);
        step("native ad loaded");
        agent.openMsg(msg);
        step("native ad opened");
        tap(screen, "Ad of msg-1");
        tap(screen, "Close");
        step("native ad tapped and closed");

        Intent intent = new Intent(activity, TopOnSplashAdActivity.class).putExtra("adparam", new ADParam("splash-2", 6, null));
        ActivityController<TopOnSplashAdActivity> splashActivity = Robolectric.buildActivity(TopOnSplashAdActivity.class, intent).setup();
        step("splash activity launched");
        tap(splashActivity.get().getWindow().getDecorView(), "Ad");
        // Leaving for the ad and coming back: after a click, restart makes the activity finish,
        // and the step prints whether it did.
        splashActivity.pause().stop().restart();
        step("splash activity tapped; back from the ad it is finishing: " + splashActivity.get().isFinishing());

        // The default value is printed when no fetched channel was ever stored.
        System.out.println("channel: " + activity.getSharedPreferences("topon", Context.MODE_PRIVATE).getString("myChannel", "(none fetched)"));
    }
}
