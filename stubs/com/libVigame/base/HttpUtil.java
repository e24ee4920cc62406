// Stand-in for the host framework (the game's ad framework): its HTTP client.
package com.libVigame.base;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    /**
     * When set, e.g. to http://127.0.0.1:8080, every request goes to that server instead, with its
     * own path and query.
     */
    public static final String REDIRECT_PROPERTY = "vigame.http.redirect";

    /** The body of a GET that answered 200, or null on any failure. */
    public static String get(String url) {
        HttpURLConnection connection = null;
        try {
            String redirect = System.getProperty(REDIRECT_PROPERTY);
            if (redirect != null && !redirect.isEmpty()) {
                url = redirect + new URL(url).getFile();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
