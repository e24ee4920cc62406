/*
 * Shared helpers for the TopOn agent: config key and ad type constants, a loader for the
 * topon_ad_info.xml config, permission registration and two package metadata readers. loadXmlFile
 * reads the file through loadFileData, which prefers a copy in app-private storage and falls back
 * to assets, parses it as DOM, keeps only the log flag, and stores the map in TopOnAdManager as
 * the splash config before returning it. TopOnAgents.init calls the permission helper and then the
 * config loader.
 */
package com.norneVio.ADAgents;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.extra.Debug;
import com.google.extra.platform.Utils;
import com.norneVio.ADManager;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TopOnUtils {

    public final static String ADPARAMS_KEY_PLACEMENT   = "wb_topon_splash_placementid";
    public final static String ADPARAMS_KEY_TEMPLATE    = "wb_topon_splash_template";
    public final static String ADPARAMS_KEY_APPID       = "wb_topon_splash_appid";
    public final static String ADPARAMS_KEY_SOURCETYPE  = "wb_topon_splash_sourcetype";
    public final static String ADPARAMS_KEY_ADSOURCE    = "wb_topon_splash_adsourceid";
    public final static String ADPARAMS_KEY_LOG         = "log";

    public final static String ADTYPE_SPLASH    = "splash";
    public final static String ADTYPE_BANNER    = "banner";
    public final static String ADTYPE_VIDEO     = "video";
    public final static String ADTYPE_PLAQUE     = "plaque";
    public final static String ADTYPE_MSG       = "msg";

    public final static String AD_SOURCE_TYPE_TOUTIAO       =    "toutiao";
    public final static String AD_SOURCE_TYPE_KUAISHOU      =    "kuaishou";
    public final static String AD_SOURCE_TYPE_QQ            =    "qq";
    public final static String AD_SOURCE_TYPE_BAIDU         =    "baidu";


    public static final String AD_CONFIG_XML = "topon_ad_info.xml";

    /**
     * Returns null when neither app-private storage nor assets can supply the file; loadXmlFile
     * then returns an empty map.
     */
    private static byte[] loadFileData(Context context, String fileName) {
        try {
            FileInputStream fileInput = context.openFileInput(fileName);
            byte[] data = new byte[fileInput.available()];
            fileInput.read(data);
            fileInput.close();
            Debug.Log(fileName + " is loaded from download");
            return data;
        } catch (IOException e) {
            // not downloaded, load from assets
            try {
                InputStream is = context.getAssets().open(fileName);

                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                return buffer;

            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Never returns null: a missing file gives an empty map and skips setSplashConfig, and read or
     * parse errors are printed and the map collected so far is returned.
     */
    public static Map<String, String> loadXmlFile(Context context, String file) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Map<String, String> ads = new HashMap<>();
        try {
            DocumentBuilder bd = factory.newDocumentBuilder();
            // external entities are never resolved
            bd.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            byte[] data = loadFileData(context, file);
            if (data == null)
                return ads;

            org.w3c.dom.Document document = bd.parse(new ByteArrayInputStream(data));
            Element root = document.getDocumentElement();

            // Only the first log element anywhere under the root is used.
            Element logNode = (Element) root.getElementsByTagName(ADPARAMS_KEY_LOG).item(0);
            if (logNode != null) {
                String log = logNode.getTextContent();
                // Any text other than exactly "true" or "false" becomes "false", so "TRUE" or "
                // true" with spaces both end up as "false".
                if (!TextUtils.equals(log, "false") && !TextUtils.equals(log, "true")) {
                    log = "false";
                }

                ads.put(ADPARAMS_KEY_LOG, log);
            } else {
                // A missing log element also means false.
                ads.put(ADPARAMS_KEY_LOG, "false");
            }

            // Reached only after a successful parse, so a failed read leaves the manager's splash
            // config unchanged.
            TopOnAdManager.getInstance().setSplashConfig(ads);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ads;
    }

    /**
     * Static, so the permission list is added once per process no matter how many agents call
     * init.
     */
    private static boolean permissionFlag = false;
    public static void checkAndRequestPermissions(Context context) {
        if (permissionFlag) { return; }

        // Permission names are only added to ADManager's list; nothing here asks the user.
        ADManager.getInstance().addAgentPermission("android.permission.READ_PHONE_STATE");
        ADManager.getInstance().addAgentPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        ADManager.getInstance().addAgentPermission("android.permission.ACCESS_WIFI_STATE");
        ADManager.getInstance().addAgentPermission("android.permission.ACCESS_NETWORK_STATE");
        ADManager.getInstance().addAgentPermission("android.permission.ACCESS_FINE_LOCATION");
        ADManager.getInstance().addAgentPermission("android.permission.REQUEST_INSTALL_PACKAGES");

        permissionFlag = true;
    }

    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo
                    .loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the package info cannot be found.
        return null;
    }

    /**
     * Reads the value for key through Utils.getMateDate and removes every "wb_" substring, so
     * "wb_123" becomes "123"; a null or empty result is returned unchanged.
     */
    public static String getMateDate(Context context, String key){
        String result = Utils.getMateDate(context, key);

        if (!TextUtils.isEmpty(result) && result.contains("wb_")) {
            result = result.replace("wb_", "");
        }

        return result;
    }
}
