/*
 * Drives each ad type through the agent on Robolectric's main looper. Each test checks the status
 * history recorded on ADParam, the stats strings in ADManager, and the view ADManager reports as
 * shown for each type. Every test starts with startAgent("k1"). The empty code is the placement
 * that fails to load, and advance calls stand in for the time ads take to answer. Taps go through
 * AgentTest.tap, which finds the view by its text.
 */
package com.norneVio.ADAgents;

import static com.norneVio.ADParam.STATUS_CLICKED;
import static com.norneVio.ADParam.STATUS_CLOSED;
import static com.norneVio.ADParam.STATUS_LOAD_FAIL;
import static com.norneVio.ADParam.STATUS_LOAD_SUCCESS;
import static com.norneVio.ADParam.STATUS_OPEN_FAIL;
import static com.norneVio.ADParam.STATUS_OPEN_SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.utils.AdUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class TopOnAdsTest extends AgentTest {

    @Before
    public void start() {
        startAgent("k1");
    }

    /**
     * Returns the view ADManager holds for the type, or null when nothing of that type is shown.
     */
    private static View shown(String type) {
        return ADManager.getInstance().getView(type);
    }

    /**
     * Takes the newest count entries of the param's full status history.
     */
    private static List<String> last(ADParam param, int count) {
        List<String> statuses = param.getStatuses();
        return statuses.subList(statuses.size() - count, statuses.size());
    }

    @Test
    public void splashShowsInTheGameWindowAndClosesOnDismiss() {
        ADParam param = param("s1");
        agent.loadSplash(param);
        // A splash load reports success synchronously.
        assertEquals(STATUS_LOAD_SUCCESS, param.getStatus());
        agent.openSplash(param);
        View container = shown("splash");
        // The view handed to ADManager is the splash container from the layout.
        assertEquals(R.id.splash_fragment_container, container.getId());
        advance(0);
        // Open success arrives only after the posted callback runs. The stats show code:n:m, where
        // n is 0 for a load and 1 for an open in these tests, and m is 1 here.
        assertEquals(STATUS_OPEN_SUCCESS, param.getStatus());
        assertEquals(Arrays.asList("s1:0:1", "s1:1:1"), stats());

        ADParam second = param("s2");
        // A second splash opened while the first is still shown reports a load failure.
        agent.openSplash(second);
        assertEquals(STATUS_LOAD_FAIL, second.getStatus());

        tap("Ad");
        assertEquals(STATUS_CLICKED, param.getStatus());
        tap("Skip");
        assertEquals(STATUS_CLOSED, param.getStatus());
        assertNull(shown("splash"));
        // Closing removes the container both from ADManager and from its parent.
        assertNull(container.getParent());
    }

    @Test
    public void splashFailsToLoadAndAClickedOneClosesOnResume() {
        ADParam failed = param("");
        agent.openSplash(failed);
        advance(0);
        assertEquals(STATUS_LOAD_FAIL, failed.getStatus());
        // A failed load is recorded as ":0:0", with the empty code and 0 in the last field.
        assertTrue(stats().contains(":0:0"));
        // Clears the failed splash so the next openSplash is not refused.
        TopOnAdManager.getInstance().closeSplash(null);

        ADParam param = param("s1");
        TopOnAdManager.getInstance().openSplash(activity, "s1", param, true);
        ViewGroup container = (ViewGroup) shown("splash");
        // Before the ad arrives, the container's first child is a view showing the app label,
        // which is removed once the ad is posted.
        assertSame(container.getChildAt(0), find(container, "TopOn Agent"));
        advance(0);
        assertNull(find(container, "TopOn Agent"));
        tap("Ad");
        // After a click, the host's onResume closes the splash as the user comes back from the ad.
        agent.onResume(activity);
        assertEquals(STATUS_CLOSED, param.getStatus());
        assertNull(shown("splash"));
    }

    @Test
    public void interstitialLoadsShowsAndClosesThenLoadsTheQueuedParam() {
        ADParam param = param("i1");
        agent.loadIntersitial(param);
        advance(1000);
        assertEquals(STATUS_LOAD_SUCCESS, param.getStatus());
        ADParam again = param("i1");
        // A second load of the same code while an ad is ready reports success at once, with no
        // advance.
        agent.loadIntersitial(again);
        assertEquals(STATUS_LOAD_SUCCESS, again.getStatus());

        agent.openIntersitial(param);
        advance(0);
        assertEquals(STATUS_OPEN_SUCCESS, param.getStatus());
        ADParam queued = param("i1");
        agent.loadIntersitial(queued);
        // A load made while the interstitial is showing gets no status; it is queued until the
        // close.
        assertNull(queued.getStatus());
        tap("Ad");
        assertEquals(STATUS_CLICKED, param.getStatus());
        tap("Close");
        assertEquals(STATUS_CLOSED, param.getStatus());
        advance(5000);
        assertEquals(STATUS_CLOSED, param.getStatus());
        // 5000 ms after the close, the queued param reports load success, while the closed param
        // keeps its own status.
        assertEquals(STATUS_LOAD_SUCCESS, queued.getStatus());
        // The five entries are: two loads, the open, the click (2 in the middle field) and the
        // queued load.
        assertEquals(Arrays.asList("i1:0:1", "i1:0:1", "i1:1:1", "i1:2:1", "i1:0:1"), stats());
    }

    @Test
    public void interstitialOpenFailsWithoutAReadyAdOrAShow() {
        ADParam notLoaded = param("i9");
        // Opening a code that was never loaded fails at once.
        agent.openIntersitial(notLoaded);
        assertEquals(STATUS_OPEN_FAIL, notLoaded.getStatus());
        ADParam failed = param("");
        agent.loadIntersitial(failed);
        advance(0);
        assertEquals(STATUS_LOAD_FAIL, failed.getStatus());

        ADParam param = param("i1");
        agent.loadIntersitial(param);
        advance(1000);
        // With the activity finishing, the open does not fail at once.
        activity.finish();
        agent.openIntersitial(param);
        advance(4900);
        // 4900 ms after the open nothing has been reported yet; at 5000 ms the open failure
        // arrives.
        assertEquals(STATUS_LOAD_SUCCESS, param.getStatus());
        advance(100);
        assertEquals(STATUS_OPEN_FAIL, param.getStatus());
    }

    @Test
    public void bannerShowsAtTheBottomHidesOnCloseAndComesBack() {
        ADParam param = param("b1");
        agent.loadBanner(param);
        agent.openBanner(param);
        ViewGroup layout = (ViewGroup) shown("banner");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
        // The banner is 56 dp high, at the bottom and centred horizontally.
        assertEquals(AdUtils.dip2px(activity, 56), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        advance(0);
        assertEquals(STATUS_OPEN_SUCCESS, param.getStatus());
        tap("Ad");
        assertEquals(Arrays.asList("b1:0:1", "b1:1:1", "b1:2:1"), stats());

        agent.openBanner(param("b1"));
        // Opening again reuses the same layout.
        assertSame(layout, shown("banner"));
        agent.closeBanner(param);
        assertEquals(STATUS_CLOSED, param.getStatus());
        assertEquals(View.GONE, layout.getVisibility());
        advance(ATBannerView.REFRESH_MILLIS);
        // A hidden banner stays hidden through a refresh period.
        assertEquals(View.GONE, layout.getVisibility());
        ADParam later = param("b1");
        agent.openBanner(later);
        // A new open shows the hidden layout again and reports success at once.
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(STATUS_OPEN_SUCCESS, later.getStatus());
    }

    @Test
    public void failedBannerReportsAndIsTornDown() {
        ADParam param = param("");
        agent.openBanner(param);
        advance(0);
        // A failed banner reports load failure first and then open failure. Only the load goes
        // into the stats, and its layout is removed.
        assertEquals(Arrays.asList(STATUS_LOAD_FAIL, STATUS_OPEN_FAIL), last(param, 2));
        assertEquals(Arrays.asList(":0:0"), stats());
        assertNull(shown("banner"));
    }

    @Test
    public void rewardedVideoRewardsAWholeViewRestoresTheVolumeAndLoadsTheNext() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // 7 is the volume before the open. It is lowered to 2 during play and must be 7 again once
        // the play ends.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        ADParam param = param("v1");
        agent.loadVideo(param);
        advance(1000);
        assertEquals(STATUS_LOAD_SUCCESS, param.getStatus());
        agent.openVideo(param);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        advance(ATRewardVideoAd.PLAY_MILLIS);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        tap("Close");
        assertEquals(Arrays.asList(STATUS_OPEN_SUCCESS, STATUS_CLOSED), last(param, 2));
        // A full view adds no stats entry beyond the load and the open.
        assertEquals(Arrays.asList("v1:0:1", "v1:1:1"), stats());

        ADParam next = param("v1");
        agent.loadVideo(next);
        // After the close the next ad is already loaded, so the new load succeeds without waiting.
        assertEquals(STATUS_LOAD_SUCCESS, next.getStatus());
    }

    @Test
    public void rewardedVideoClosedEarlyOrNotLoadedFails() {
        ADParam notLoaded = param("v9");
        agent.openVideo(notLoaded);
        assertEquals(STATUS_OPEN_FAIL, notLoaded.getStatus());
        ADParam failed = param("");
        agent.loadVideo(failed);
        advance(0);
        assertEquals(STATUS_LOAD_FAIL, failed.getStatus());

        ADParam param = param("v1");
        agent.loadVideo(param);
        advance(1000);
        agent.openVideo(param);
        // Closing after only 1000 ms of play shows the toast asserted below and records open
        // failure, then closed.
        advance(1000);
        tap("Close");
        assertEquals("没观看完视频，无法获得奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(STATUS_OPEN_FAIL, STATUS_CLOSED), last(param, 2));
    }

    @Test
    public void nativeAdIsPlacedByTheParamAndClosesWithItsButton() {
        ADParam param = param("m1", "x", "10", "y", "1000", "width", "720", "height", "400");
        agent.openMsg(param);
        // Opening before the ad has loaded fails.
        assertEquals(STATUS_OPEN_FAIL, param.getStatus());
        agent.loadMsg(param);
        advance(0);
        assertEquals(STATUS_LOAD_SUCCESS, param.getStatus());
        agent.openMsg(param);
        ViewGroup view = (ViewGroup) shown("msg");
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Width, height and left margin follow the param's values, while y = 1000 comes out as a
        // top margin of 910.
        assertEquals(Arrays.asList(720, 400, 10, 910), Arrays.asList(placed.width, placed.height, placed.leftMargin, placed.topMargin));
        // The size requested from the ad is four fifths of the screen width, with the height
        // scaled by 426/720. For example, a screen 1080 wide gives 864 by 864 * 426 / 720 = 511
        // with integer division.
        int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        ViewGroup.LayoutParams requested = view.getChildAt(0).getLayoutParams();
        assertEquals(Arrays.asList(width, width * 426 / 720), Arrays.asList(requested.width, requested.height));
        advance(0);
        assertEquals(STATUS_OPEN_SUCCESS, param.getStatus());
        // The native ad's text includes the param's code.
        tap("Ad of m1");
        assertEquals(STATUS_CLICKED, param.getStatus());
        tap("Close");
        assertEquals(STATUS_CLOSED, param.getStatus());
        assertNull(shown("msg"));
        assertEquals(Arrays.asList("m1:0:1", "m1:1:1", "m1:2:1"), stats());

        ADParam next = param("m1");
        agent.loadMsg(next);
        // Opened without letting the load answer: nothing is shown, and the history ends with open
        // failure and then closed.
        agent.openMsg(next);
        assertNull(shown("msg"));
        assertEquals(Arrays.asList(STATUS_OPEN_FAIL, STATUS_CLOSED), last(next, 2));
    }

    @Test
    public void nativeAdSizeComesFromPrefsAndItsDislikeBringsBackTheHiddenBanner() {
        // With no size in the param, the width and height stored under SP_NAME are requested
        // instead.
        activity.getSharedPreferences(TopOnAdManager.SP_NAME, Context.MODE_PRIVATE).edit().putInt("width", 600).putInt("height", 300).commit();
        ADParam param = param("m1");
        agent.loadMsg(param);
        advance(0);
        agent.openMsg(param);
        advance(0);
        ViewGroup.LayoutParams requested = ((ViewGroup) shown("msg")).getChildAt(0).getLayoutParams();
        assertEquals(Arrays.asList(600, 300), Arrays.asList(requested.width, requested.height));

        agent.openBanner(param("b1"));
        advance(0);
        View banner = shown("banner");
        // A banner opened while the native ad is shown stays hidden.
        assertEquals(View.GONE, banner.getVisibility());
        tap("X");
        assertEquals(STATUS_CLOSED, param.getStatus());
        // Tapping "X" closes the native ad and makes the hidden banner visible again.
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void lifecyclePausesTheNativeAdAndDestroyRenewsTheManager() {
        ADParam param = param("m1");
        agent.loadMsg(param);
        advance(0);
        agent.openMsg(param);
        agent.onPause(activity);
        agent.onResume(activity);
        TopOnAdManager manager = TopOnAdManager.getInstance();
        agent.onDestroy(activity);
        // onDestroy replaces the manager singleton, so getInstance returns a new object.
        assertNotSame(manager, TopOnAdManager.getInstance());
        // Pause and resume are passed on to the shown native ad, and destroy releases it; the
        // messages are asserted exactly as logged.
        assertEquals(Arrays.asList("onPause m1", "onResume m1", "destory m1"), logOf("NativeAd"));
    }
}
