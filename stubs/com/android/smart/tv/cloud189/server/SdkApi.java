// The local stand-in's endpoints for the SDKs inside the app: the hot-fix check and report of
// com.cn21.phoenix (XXTEA form posts; it answers "no patch"), the ad data of com.smarthome (no ads) and
// its probe reports (taken and dropped).
package com.android.smart.tv.cloud189.server;

import com.cn21.phoenix.utils.Base64Codec;
import com.cn21.phoenix.utils.XxteaCipher;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

class SdkApi {

    static boolean handles(String path) {
        return path.endsWith("/checkPatch.do") || path.endsWith("/report.do") || path.endsWith("/v1/application")
                || path.endsWith("/v1/campaign_ads") || path.contains("/probe/");
    }

    static void serve(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        if (path.endsWith(".do")) {
            String request = hotFixRequest(exchange, params);
            if (request == null) {
                CloudServer.send(exchange, 400, "application/json", "{\"reason\":\"badRequest\",\"msg\":\"unreadable request\"}".getBytes("UTF-8"));
                return;
            }
            // The reply is encrypted under a key of its own, handed over in the X-tik header.
            String key = UUID.randomUUID().toString().replace("-", "");
            String reply = path.endsWith("/checkPatch.do") ? "{\"patches\":[]}" : "{}";
            exchange.getResponseHeaders().set("X-tik", Base64Codec.encode(("stand-in\u00012.0.0\u0001"
                    + Base64Codec.encode(key.getBytes("UTF-8"))).getBytes("UTF-8")));
            CloudServer.send(exchange, 200, "text/plain", XxteaCipher.encryptToBase64(reply, key).getBytes("UTF-8"));
        } else if (path.endsWith("/v1/application")) {
            CloudServer.send(exchange, 200, "application/json", ("{\"timestamp\":" + System.currentTimeMillis()
                    + ",\"body\":{\"infoHeartbeatTime\":6,\"infoDisplayFixedDelay\":2}}").getBytes("UTF-8"));
        } else if (path.endsWith("/v1/campaign_ads")) {
            CloudServer.send(exchange, 200, "application/json",
                    ("{\"timestamp\":" + System.currentTimeMillis() + ",\"body\":[]}").getBytes("UTF-8"));
        } else {
            CloudServer.send(exchange, 200, "text/plain", "ok".getBytes("UTF-8"));
        }
    }

    /** The JSON of a hot-fix form post (params = XXTEA under the key in X-tik), or null. */
    private static String hotFixRequest(HttpExchange exchange, Map<String, String> params) {
        try {
            String tik = new String(Base64Codec.decode(exchange.getRequestHeaders().getFirst("X-tik")), "UTF-8");
            String[] parts = tik.split("\u0001");
            String key = new String(Base64Codec.decode(parts[parts.length - 1]), "UTF-8");
            String json = new String(XxteaCipher.decryptFromBase64(params.get("params"), key), "UTF-8");
            return json.startsWith("{") ? json : null;
        } catch (Exception e) {
            return null;
        }
    }
}
