/*
 * Covers how the agent starts and the utilities it uses. It checks the order of the permission
 * request and SDK init, init called again while one runs, the channel fetch against a local HTTP
 * server, parsing of the ad config XML, the splash fallback meta-data and the app label lookup.
 * The channel test points HttpUtil at ChannelServer through a system property and always clears
 * the property and stops the server in finally.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.libVigame.base.HttpUtil;
import com.norneVio.ADManager;
import com.norneVio.ADSourceParam;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import server.ChannelServer;

public class TopOnAgentsTest extends AgentTest {

    /**
     * Writes into the app's private files under AD_CONFIG_XML, the copy loadXmlFile reads in
     * preference to any other.
     */
    private void writeConfig(String xml) throws Exception {
        try (FileOutputStream out = activity.openFileOutput(TopOnUtils.AD_CONFIG_XML, Context.MODE_PRIVATE)) {
            out.write(xml.getBytes("UTF-8"));
        }
    }

    @Test
    public void startRequestsPermissionsAndInitialisesTheSdkAfterTheLogFlag() throws Exception {
        writeConfig("<config><log>true</log></config>");
        startAgent("k1");

        assertTrue(agent.isInitFinished());
        assertEquals(Arrays.asList("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.ACCESS_FINE_LOCATION"),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertTrue(ADManager.getInstance().isAgentInitFinished());
        List<String> sdk = logOf("ATSDK");
        // The log flag from the config is applied before anything else reaches the SDK.
        assertEquals("setNetworkLogDebug true", sdk.get(0));
        assertTrue(sdk.contains("init appId=a1 inited=true"));
        // The manager collects 6 agent permissions. A second check leaves the count at 6, so
        // repeated calls add no duplicates.
        assertEquals(6, ADManager.getInstance().getAgentPermissions().size());
        TopOnUtils.checkAndRequestPermissions(activity);
        assertEquals(6, ADManager.getInstance().getAgentPermissions().size());
    }

    @Test
    public void secondInitWhileOneRunsReplacesTheCallbackAndLaterOnesFireAtOnce() {
        activity.getSharedPreferences("topon", Context.MODE_PRIVATE).edit().putString("myChannel", "cached").commit();
        // calls[0] counts the outer init's callback and calls[1] the nested one.
        final int[] calls = new int[2];
        // The permission request runs inside the first init: a second init comes in there.
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity a, String[] permissions, int requestCode) {
                TopOnAdManager.getInstance().init(a, "a1", "k1", () -> calls[1]++);
                return true;
            }

            @Override
            public boolean onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
                return false;
            }
        });
        try {
            TopOnAdManager.getInstance().init(activity, "a1", "k1", () -> calls[0]++);
        } finally {
            ActivityCompat.setPermissionCompatDelegate(null);
        }
        // Only the nested init's callback fired: it replaced the outer one, which never ran.
        assertArrayEquals(new int[]{0, 1}, calls);

        TopOnAdManager.getInstance().init(activity, "a1", "k1", () -> calls[0]++);
        // Once init has finished, a further init fires its callback immediately.
        assertArrayEquals(new int[]{1, 1}, calls);
    }

    @Test
    public void fetchedChannelIsStoredAndReplacesThePackagingChannel() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putString("channel", "store-a");
        // The packaging channel comes from the application meta-data.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        final CountDownLatch reply = new CountDownLatch(1);
        // get blocks until the latch opens, so the server holds its reply and the test can check
        // what the agent uses before the fetch completes.
        Map<String, String> table = new HashMap<String, String>() {
            @Override
            public String get(Object device) {
                try {
                    reply.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.get(device);
            }
        };
        table.put("device-7", "chan-x");
        // Port 0 lets the system pick a free port, which is read back for the redirect URL.
        HttpServer server = ChannelServer.start(0, table);
        System.setProperty(HttpUtil.REDIRECT_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // Snapshot of the running threads, so that only the threads started by the agent are
            // joined after the reply.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            agent.init(activity);
            agent.loadAdSource(new ADSourceParam("a1", "k1"));
            agent.loadMsg(param("m1"));
            // Before the reply arrives, placements use the packaging channel.
            assertTrue(logOf("ATSDK").contains("initPlacementCustomMap m1 {myChannel=store-a}"));

            reply.countDown();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread)) {
                    // Each new thread gets up to 10 s to finish storing the fetched channel.
                    thread.join(10000);
                }
            }
            assertEquals("chan-x", activity.getSharedPreferences("topon", Context.MODE_PRIVATE).getString("myChannel", null));
            agent.loadMsg(param("m2"));
            // Once stored, the fetched channel replaces the packaging one for later placements.
            assertTrue(logOf("ATSDK").contains("initPlacementCustomMap m2 {myChannel=chan-x}"));
        } finally {
            System.clearProperty(HttpUtil.REDIRECT_PROPERTY);
            server.stop(0);
        }
    }

    @Test
    public void configFilePrefersThePrivateCopyAndReadsOnlyTrueOrFalse() throws Exception {
        // With no private copy written, loadXmlFile still returns log=false.
        assertEquals(Collections.singletonMap("log", "false"), TopOnUtils.loadXmlFile(activity, TopOnUtils.AD_CONFIG_XML));

        writeConfig("<config><log>true</log></config>");
        Map<String, String> config = TopOnUtils.loadXmlFile(activity, TopOnUtils.AD_CONFIG_XML);
        assertEquals(Collections.singletonMap("log", "true"), config);
        assertEquals(config, TopOnAdManager.getInstance().getSplashConfig());

        writeConfig("<config><log>yes</log></config>");
        // Any log value other than true or false is read as false, and so is a missing element.
        assertEquals("false", TopOnUtils.loadXmlFile(activity, TopOnUtils.AD_CONFIG_XML).get("log"));
        writeConfig("<config/>");
        assertEquals("false", TopOnUtils.loadXmlFile(activity, TopOnUtils.AD_CONFIG_XML).get("log"));
        writeConfig("<config><log>");
        // Malformed XML gives an empty map, and so does a missing file.
        assertTrue(TopOnUtils.loadXmlFile(activity, TopOnUtils.AD_CONFIG_XML).isEmpty());
        assertTrue(TopOnUtils.loadXmlFile(activity, "missing.xml").isEmpty());
    }

    @Test
    public void splashFallbackInfoComesFromTheMetaDataWithoutWbPrefixes() {
        Bundle metaData = new Bundle();
        metaData.putString("wb_topon_splash_sourcetype", "toutiao");
        metaData.putString("wb_topon_splash_appid", "wb_5001");
        // The value of the appid key carries a wb_ prefix, which the logged fallback drops, giving
        // appId=5001. A template of "1" is logged as true.
        metaData.putString("wb_topon_splash_placementid", "887");
        metaData.putString("wb_topon_splash_template", "1");
        metaData.putString("wb_topon_splash_adsourceid", "42");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        startAgent("k1");

        TopOnAdManager.getInstance().openSplash(activity, "s1", param("s1"), true);
        // Closed between opens so that the second splash is not refused.
        TopOnAdManager.getInstance().closeSplash(null);
        metaData.remove("wb_topon_splash_sourcetype");
        // Without the source type key, no fallback is built at all and null is logged.
        TopOnAdManager.getInstance().openSplash(activity, "s2", param("s2"), true);

        assertEquals(Arrays.asList("loadAd s1 fallback toutiao{appId=5001, placementId=887, adSourceId=42} template=true",
                "loadAd s2 fallback null"), logOf("ATSplashAd"));
    }

    @Test
    public void appNameIsTheLabelOrNullForAnUnknownPackage() {
        assertEquals("TopOn Agent", TopOnUtils.getAppName(activity));
        // A package the PackageManager does not know gives null, not an exception.
        assertNull(TopOnUtils.getAppName(new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "no.such.app";
            }
        }));
    }
}
