/*
 * Base class for the agent tests. Before each test it builds a fresh Robolectric activity,
 * installs it in VigameLoader and creates a new TopOnAgents. After each test it destroys the
 * manager and resets static singletons by reflection, so no state carries into the next test. Its
 * helpers drive the main looper, read logs and stats, and tap views found by their text.
 */
package com.norneVio.ADAgents;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.libVigame.VigameLoader;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An activity as the host has it, and the agent as the host creates it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AgentTest {
    protected Activity activity;
    protected TopOnAgents agent;

    @Before
    public void createAgent() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VigameLoader.mActivity = activity;
        agent = new TopOnAgents();
    }

    /** init and loadAdSource, with a channel already cached so that no fetch starts. */
    protected void startAgent(String appKey) {
        // commit writes the value synchronously, so it is stored before init reads it.
        activity.getSharedPreferences("topon", Context.MODE_PRIVATE).edit().putString("myChannel", "cached").commit();
        agent.init(activity);
        agent.loadAdSource(new ADSourceParam("a1", appKey));
    }

    @After
    public void resetSingletons() throws Exception {
        // onDestroy runs first. Clearing mInstance then makes the next getInstance create a new
        // ADManager.
        TopOnAdManager.getInstance().onDestroy();
        setStatic(ADManager.class, "mInstance", null);
        // Resetting the flag means the next test's start requests permissions again.
        setStatic(TopOnUtils.class, "permissionFlag", false);
        VigameLoader.mActivity = null;
    }

    /**
     * Writes private static fields by reflection; a renamed field makes getDeclaredField throw,
     * which fails the test in teardown.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Reads keyValues as key, value pairs, so it needs an even count. For example, param("m1",
     * "x", "10") gives code m1 with {x=10}. The second ADParam argument is always 1 here.
     */
    protected static ADParam param(String code, String... keyValues) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        return new ADParam(code, 1, values);
    }

    /** Runs what is due on the main looper, then moves its clock on. */
    protected static void advance(long millis) {
        // idle runs the tasks that are due now, and idleFor then moves the clock and runs delayed
        // tasks as they fall due. With 0 only the first call has any effect.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The messages logged under the tag, oldest first. */
    protected static List<String> logOf(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static List<String> stats() {
        return ADManager.getInstance().getStats();
    }

    /** The top-most shown view of the given text under root, or null. */
    protected static View find(View root, String text) {
        // Only the root's own visibility is checked at each level. A GONE or INVISIBLE view hides
        // its whole subtree.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched from last to first, so the view added last, which is drawn on
            // top, wins.
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view of the given text on the host activity's screen and lets the ad answer. */
    protected void tap(String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    protected static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs to the nearest ancestor with a click listener, because labels such as "Ad" often
        // sit inside the view that handles the click. The text must be shown and it or an ancestor
        // must have a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Lets callbacks posted by the click run before the caller asserts.
        advance(0);
    }
}
