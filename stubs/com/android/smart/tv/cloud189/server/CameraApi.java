// Part of the local stand-in for the cloud servers (see CloudServer): the camera platform that the
// home-camera module (com.cn21.yj) talks to. Its function ids, which getIptvFunction answers (first start: 1001,
// 1002 the grid view, 1003, 1006, 1021, 4001), and its cameras are kept in camera.json of the data folder
// (made on first start: one online pan-tilt camera, one offline camera, neither with cloud recording, a paid
// service that only a test's own setCloudRecording turns on); each camera's recordings are kept there
// too, by day (first start: 08:00-08:05 and 12:00-12:05 on that day and the two before), and answer
// both the cloud folder list and the day's file list; a clip plays as a short MJPEG AVI, as does the live stream.
// Device lists, media URLs, cloud folders and files, abilities and controls answer in the JSON the
// module parses; a control is kept on the camera. The encrypted "app2" requests carry parameters
// sealed with the app's key, which the stand-in doesn't hold: they are refused.
package com.android.smart.tv.cloud189.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class CameraApi {

    static class Camera {
        String deviceCode;
        String cameraNickName;
        int deviceStatus;
        int platform = 1;
        int deviceType = 1;
        int cloudActiveStatus;
        String isNewFwver = "0";
        int sdkVersion;
        Map<String, String> controls = new LinkedHashMap<String, String>();
        /** Day (yyyyMMdd) to its clips, each "start-end" (HHmmss-HHmmss). */
        Map<String, List<String>> recordings = new LinkedHashMap<String, List<String>>();
    }

    static class State {
        List<String> functionIds = new ArrayList<String>();
        List<Camera> cameras = new ArrayList<Camera>();
    }

    private static final long DAY = 24L * 3600 * 1000;
    private final CloudServer server;
    private final File dir;
    private final File file;
    private final State state;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    CameraApi(CloudServer server, File dataDir) throws IOException {
        this.server = server;
        this.dir = new File(dataDir, "camera");
        this.file = new File(dataDir, "camera.json");
        if (file.isFile()) {
            state = gson.fromJson(new String(Files.readAllBytes(file.toPath()), "UTF-8"), State.class);
        } else {
            state = new State();
            state.functionIds.addAll(Arrays.asList("1001", "1002", "1003", "1006", "1021", "4001"));
            state.cameras.add(camera("3TP12006122530", "客厅", 1, 0));
            state.cameras.add(camera("3YS11006122530", "门口", 0, 0));
            save();
        }
    }

    private static Camera camera(String code, String name, int status, int cloud) {
        Camera c = new Camera();
        c.deviceCode = code;
        c.cameraNickName = name;
        c.deviceStatus = status;
        c.cloudActiveStatus = cloud;
        for (int i = 0; i < 3; i++) {
            c.recordings.put(day(System.currentTimeMillis() - i * DAY), Arrays.asList("080000-080500", "120000-120500"));
        }
        return c;
    }

    /** For tests only: the camera gets cloud recording. */
    synchronized void setCloudRecording(String code) throws IOException {
        find(code).cloudActiveStatus = 1;
        save();
    }

    private void save() throws IOException {
        Files.write(file.toPath(), gson.toJson(state).getBytes("UTF-8"));
    }

    static boolean handles(String path) {
        return path.startsWith("/app/") || path.startsWith("/app2/") || path.startsWith("/gw/")
                || path.startsWith("/professionPlatform/") || path.startsWith("/camera/");
    }

    private Camera find(String code) {
        for (Camera c : state.cameras) {
            if (c.deviceCode.equals(code)) return c;
        }
        return null;
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
    }

    /** A day's clips as kept (none for a day without any), named date+start+"_"+code(8)+end+".avi". */
    private List<Map<String, Object>> files(Camera c, String date) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        String tag = ("_" + c.deviceCode + "________").substring(0, 9);
        List<String> clips = c.recordings.get(date);
        for (String clip : clips == null ? new ArrayList<String>() : clips) {
            String[] startEnd = clip.split("-");
            Map<String, Object> f = new LinkedHashMap<String, Object>();
            String name = date + startEnd[0] + tag + startEnd[1] + ".avi";
            f.put("id", c.deviceCode + "-" + date + startEnd[0]);
            f.put("name", name);
            f.put("iconUrl", "");
            f.put("createDate", date);
            f.put("size", 0);
            list.add(f);
        }
        return list;
    }

    /** The clip of a recording (or of the live stream), made on first use. */
    private File clip(String id) throws IOException {
        File f = new File(dir, id.replaceAll("[^A-Za-z0-9_-]", "_") + ".avi");
        if (!f.isFile()) {
            f.getParentFile().mkdirs();
            List<BufferedImage> frames = new ArrayList<BufferedImage>();
            for (int i = 0; i < 10; i++) {
                frames.add(Media.picture(160, 120, new Color(40, 60, 90), new Color(90, 90, 90), i));
            }
            Media.writeAvi(f, frames, 5);
        }
        return f;
    }

    void serve(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        if (path.startsWith("/camera/")) {
            CloudServer.download(exchange, clip(path.substring(path.lastIndexOf('/') + 1)));
            return;
        }
        Object answer;
        synchronized (this) {
            answer = answer(path, params);
        }
        CloudServer.send(exchange, 200, "application/json;charset=UTF-8", new Gson().toJson(answer).getBytes("UTF-8"));
    }

    private Object answer(String path, Map<String, String> params) throws IOException {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        if (path.startsWith("/app2/")) {
            r.put("CODE", -1);
            r.put("MSG", "encrypted parameters can't be read");
            return r;
        }
        Camera c = find(String.valueOf(params.get("deviceCode")));
        r.put("code", 0);
        r.put("msg", "");
        if (path.equals("/professionPlatform/iptv/getIptvFunction")) {
            r.put("address", "");
            r.put("functionIds", state.functionIds);
        } else if (path.endsWith("/device/getDeviceList")) {
            r.put("data", state.cameras);
        } else if (path.equals("/app/share/device/getDevNameFromWh")) {
            List<Map<String, String>> names = new ArrayList<Map<String, String>>();
            for (Camera cam : state.cameras) {
                Map<String, String> n = new LinkedHashMap<String, String>();
                n.put("deviceCode", cam.deviceCode);
                n.put("deviceName", cam.cameraNickName);
                names.add(n);
            }
            r.put("data", names);
        } else if (c == null) {
            r.put("code", 404);
            r.put("msg", "no such device");
        } else if (path.equals("/gw/accountservice/getDeviceMediaUrl")) {
            r.remove("code");
            if (c.deviceStatus == 1) {
                String type = params.containsKey("mediaType") ? params.get("mediaType") : "1";
                r.put("result", 0);
                r.put("url", server.getUrl() + "/camera/live/" + c.deviceCode + "-live-" + type);
                r.put("type", Integer.valueOf(type));
            } else {
                r.put("result", 1);
                r.put("msg", "device offline");
            }
        } else if (path.equals("/app/v2/common/getDeviceAbilitySwitch")) {
            Map<String, Object> features = new LinkedHashMap<String, Object>();
            features.put("mainStreamCode", "h264");
            features.put("subStreamCode", "h264");
            features.put("ptzFlag", 1);
            features.put("h265Support", 0);
            r.put("featureSet", features);
        } else if (path.equals("/app/v2/cloud/getCloudFolderList")) {
            List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
            if (c.cloudActiveStatus == 1) {
                for (String date : c.recordings.keySet()) {
                    Map<String, Object> d = new LinkedHashMap<String, Object>();
                    d.put("packageId", c.deviceCode + "-" + date);
                    d.put("packageName", date);
                    days.add(d);
                }
            }
            r.put("data", days);
        } else if (path.equals("/app/device/getFileList")) {
            r.put("data", c.cloudActiveStatus == 1 ? files(c, String.valueOf(params.get("path"))) : new ArrayList<Object>());
        } else if (path.equals("/app/device/getFileUrlById")) {
            r.put("url", server.getUrl() + "/camera/file/" + params.get("id"));
            r.put("privateKey", "");
        } else if (path.equals("/app/device/deviceControl")) {
            c.controls.put("action", String.valueOf(params.get("action")));
            save();
        } else if (path.equals("/app/device/wakeUpBell")) {
            c.deviceStatus = 1;
            save();
        } else if (path.equals("/app/device/getElectricStatusAndElectric")) {
            r.put("battery", 80);
            r.put("deviceStatus", c.deviceStatus);
        } else {
            r.put("code", 404);
            r.put("msg", "no such request: " + path);
        }
        return r;
    }
}
