// The local stand-in for the cloud servers the app talks to (the family cloud, its sign-in, the personal
// cloud, downloads and thumbnails, ads, the camera platform): a small HTTP server on 127.0.0.1 with a free
// port, serving a data folder (see DataStore, DataMaker). The family SDK stand-in (com.cn21.sdk.family)
// speaks JSON to /family/<action> (FamilyApi); requests sent through the app's HTTP proxy setting arrive
// with absolute URIs and are served by path.
// The video content store (ContentApi) serves the data's store/ tree.
// Sign-in accepts the account of the data, ads answer none, reports are taken and dropped, the smart album
// (SmartApi) groups the photos by the tags kept in the data, the camera platform (CameraApi) knows the cameras of camera.json; a family stays unpaid
// unless a test calls setPaid.
package com.android.smart.tv.cloud189.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class CloudServer {

    /** An error answered to the client: status 400 with {"code": code, "message": message}. */
    static class ApiError extends Exception {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    final DataStore store;
    final FamilyApi family;
    final PersonalApi personal;
    final CameraApi camera;
    final ContentApi content;

    private CloudServer(File dataDir) throws IOException {
        if (!new File(dataDir, "state.json").isFile()) {
            DataMaker.make(dataDir);
        }
        store = new DataStore(dataDir);
        family = new FamilyApi(this);
        personal = new PersonalApi(this);
        camera = new CameraApi(this, dataDir);
        content = new ContentApi(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1 over the data folder, which is filled first if empty. */
    public static CloudServer start(File dataDir) throws IOException {
        return new CloudServer(dataDir);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests only: the family becomes a formal (paid) family. */
    public void setPaid(long familyId) throws IOException {
        synchronized (store) {
            store.family(familyId).type = 2;
            store.save();
        }
    }

    /** For tests only: the camera gets cloud recording (every camera starts without it). */
    public void setCloudRecording(String deviceCode) throws IOException {
        camera.setCloudRecording(deviceCode);
    }

    /** For tests only: moves the family's creation back, so that its trial runs out. */
    public void age(long familyId, long millis) throws IOException {
        synchronized (store) {
            store.family(familyId).createTime -= millis;
            store.save();
        }
    }

    /** For tests only: the version that the version check offers (null: none). */
    public void setLatestVersion(String version) throws IOException {
        synchronized (store) {
            store.state.latestVersion = version;
            store.save();
        }
    }

    /** The last verification code "sent" to the mobile, or null. */
    public String smsCode(String mobile) {
        return family.smsCodes.get(mobile);
    }

    /** The id of the first family of the data. */
    public long familyId() {
        return store.state.families.get(0).id;
    }

    public static void main(String[] args) throws Exception {
        CloudServer server = start(new File(args.length > 0 ? args[0] : "target/cloud-data"));
        System.out.println("cloud server: " + server.getUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        // Addresses rewritten for the proxy (ProxyHelper.translateUrl) start with the md5 of the origin.
        String path = exchange.getRequestURI().getPath().replaceFirst("^/[0-9a-fA-F]{32}/", "/");
        try {
            Map<String, String> params = params(exchange);
            // A session names itself in a header, or in the query of a signed address (PreviewService).
            String session = exchange.getRequestHeaders().containsKey("SessionKey") ? exchange.getRequestHeaders().getFirst("SessionKey")
                    : params.get("SessionKey");
            if (ContentApi.handles(path)) {
                content.serve(exchange, path, params);
            } else if (PersonalApi.handles(path)) {
                personal.serve(exchange, path, params);
            } else if (path.startsWith("/family/download/")) {
                download(exchange, family.file(params, Long.parseLong(path.substring(17)), session));
            } else if (path.startsWith("/client/") && new File(store.dir, path.substring(1)).isFile()) {
                // An offered package, from the data's client/ folder.
                download(exchange, new File(store.dir, path.substring(1)));
            } else if (path.startsWith("/family/file/preview") || path.startsWith("/image/smartCover") || path.startsWith("/image/clientImageAction")) {
                // A personal preview (clientImageAction) names its session in the query: the account's own file (no familyId: the personal tree).
                boolean personal = path.startsWith("/image/clientImageAction");
                if (personal && !family.sessions.containsKey(String.valueOf(params.get("sessionKey")))) {
                    throw new ApiError("InvalidSessionKey", "no such session");
                }
                String[] size = String.valueOf(params.get("size")).split("_");
                thumbnail(exchange, family.file(params, Long.parseLong(params.get("fileId")), personal ? params.get("sessionKey") : session),
                        size.length == 2 ? Integer.parseInt(size[0]) : 0, size.length == 2 ? Integer.parseInt(size[1]) : 0);
            } else if (path.startsWith("/include/client/configs/")) {
                // The client configs of the data's configs/ folder (the province config); ads answer none: no province.
                File config = new File(store.dir, "configs/" + new File(path).getName());
                send(exchange, 200, "application/json;charset=UTF-8", config.isFile() ? java.nio.file.Files.readAllBytes(config.toPath())
                        : (path.endsWith("_ad.json") ? "{\"province\":[]}" : "{}").getBytes("UTF-8"));
            } else if (path.startsWith("/yuntu/album/")) {
                // The smart album: the data's photos grouped by the people and places tagged in the data.
                send(exchange, 200, "application/json;charset=UTF-8", new Gson().toJson(new SmartApi(this).answer(path.substring(13), params,
                        exchange.getRequestHeaders().getFirst("FamilyId"), session)).getBytes("UTF-8"));
            } else if (path.startsWith("/gw/gbcs/")) {
                send(exchange, 200, "application/json;charset=UTF-8",
                        new Gson().toJson(family.openPlatform(path.substring(9), params)).getBytes("UTF-8"));
            } else if (SdkApi.handles(path)) {
                SdkApi.serve(exchange, path, params);
            } else if (CameraApi.handles(path)) {
                camera.serve(exchange, path, params);
            } else if (path.startsWith("/family/")) {
                Object answer = family.call(path.substring(8), params, exchange.getRequestHeaders().getFirst("SessionKey"),
                        exchange.getRequestHeaders().getFirst("Date"), exchange.getRequestHeaders().getFirst("Signature"), path);
                send(exchange, 200, "application/json;charset=UTF-8", new Gson().toJson(answer).getBytes("UTF-8"));
            } else {
                send(exchange, 404, "text/plain", ("no such resource: " + path).getBytes("UTF-8"));
            }
        } catch (ApiError e) {
            Map<String, String> error = new LinkedHashMap<String, String>();
            error.put("code", e.code);
            error.put("message", e.getMessage());
            send(exchange, 400, "application/json;charset=UTF-8", new Gson().toJson(error).getBytes("UTF-8"));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The query and, for a form POST, the form fields. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body(exchange), "UTF-8"), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The file's bytes, or the requested range of them ("Range: bytes=a-b", "a-" or "-n"). */
    static void download(HttpExchange exchange, File file) throws IOException {
        long length = file.length();
        long start = 0;
        long end = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            if (bounds[0].isEmpty()) {
                start = Math.max(0, length - Long.parseLong(bounds[1]));
            } else {
                start = Long.parseLong(bounds[0]);
                if (!bounds[1].isEmpty()) {
                    end = Math.min(end, Long.parseLong(bounds[1]));
                }
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(range != null ? 206 : 200, end - start + 1 == 0 ? -1 : end - start + 1);
        OutputStream out = exchange.getResponseBody();
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            in.seek(start);
            byte[] buf = new byte[8192];
            for (long left = end - start + 1; left > 0; ) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                left -= n;
            }
        } finally {
            in.close();
            out.close();
        }
    }

    static void thumbnail(HttpExchange exchange, File file, int width, int height) throws IOException, ApiError {
        byte[] image = Media.thumbnail(file, width, height);
        if (image == null) {
            throw new ApiError("FileNotFound", "no picture in " + file.getName());
        }
        send(exchange, 200, "image/jpeg", image);
    }
}
