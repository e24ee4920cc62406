// Stand-in for the channel attribution server that TopOnAdManager asks for the app's channel.
// GET /reyun/getChannel?value=<Base64 device id> answers {"code":200,"data":{"channel":"X"}} for a
// device in its table and {"code":404,...} for any other. Runs on its own as
//   java stubs/server/ChannelServer.java PORT TABLE
// where TABLE is a properties file of deviceId=channel lines; it listens on 127.0.0.1.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ChannelServer {

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) with a device id to channel table. */
    public static HttpServer start(int port, final Map<String, String> table) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/reyun/getChannel", exchange -> {
            String channel = table.get(deviceId(exchange.getRequestURI().getRawQuery()));
            String body = channel != null
                    ? "{\"code\":200,\"data\":{\"channel\":\"" + channel + "\"}}"
                    : "{\"code\":404,\"msg\":\"unknown device\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** The device id in the value parameter, Base64-decoded, or null. */
    private static String deviceId(String query) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith("value=")) {
                try {
                    return new String(Base64.getDecoder().decode(pair.substring(6)), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        Properties table = new Properties();
        try (FileReader reader = new FileReader(args[1])) {
            table.load(reader);
        }
        Map<String, String> map = new HashMap<>();
        for (String device : table.stringPropertyNames()) {
            map.put(device, table.getProperty(device));
        }
        HttpServer server = start(Integer.parseInt(args[0]), map);
        System.out.println("channel server on http://127.0.0.1:" + server.getAddress().getPort() + " with " + map.size() + " devices");
    }
}
