// Part of the local stand-in for the cloud servers (see CloudServer): the video content store
// (/api/content/v1/listCategories, albumList, albumDetail and /api/content/VideoPlayTrack), answering
// {"ret":1000000,"msg":"success","data":...} over the data folder's store/ tree: its folders are the
// categories, their folders the albums, and an album's video files its episodes. Nothing is paid content.
package com.android.smart.tv.cloud189.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ContentApi {
    /** The tree id of the store in DataStore. */
    static final long STORE = -1;

    private final CloudServer server;
    private final DataStore store;

    ContentApi(CloudServer server) {
        this.server = server;
        this.store = server.store;
    }

    static boolean handles(String path) {
        return path.startsWith("/api/content/");
    }

    void serve(HttpExchange exchange, String path, Map<String, String> p) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        Object data;
        synchronized (store) {
            File root = store.root(STORE);
            if (path.endsWith("/listCategories")) {
                List<Object> list = new ArrayList<Object>();
                for (File category : folders(root)) {
                    Map<String, Object> c = new LinkedHashMap<String, Object>();
                    c.put("categoryId", store.idOf(STORE, category));
                    c.put("categoryName", category.getName());
                    c.put("albumNum", folders(category).size());
                    c.put("iconUrl", cover(category));
                    c.put("contentType", number(p, "contentType", 0));
                    c.put("terminalType", number(p, "terminalType", 0));
                    list.add(c);
                }
                data = page(list, p);
            } else if (path.endsWith("/albumList")) {
                File category = store.byId(STORE, number(p, "categoryId", 0));
                List<Object> list = new ArrayList<Object>();
                for (File album : category == null ? new ArrayList<File>() : folders(category)) {
                    Map<String, Object> a = album(album);
                    a.put("categoryId", store.idOf(STORE, category));
                    a.put("categoryName", category.getName());
                    a.put("contentType", number(p, "contentType", 0));
                    a.put("terminalType", number(p, "terminalType", 0));
                    list.add(a);
                }
                data = page(list, p);
            } else if (path.endsWith("/albumDetail")) {
                File album = store.byId(STORE, number(p, "albumsId", 0));
                List<Object> list = new ArrayList<Object>();
                for (File episode : album == null ? new ArrayList<File>() : episodes(album)) {
                    Map<String, Object> e = new LinkedHashMap<String, Object>();
                    e.put("fileId", store.idOf(STORE, episode));
                    e.put("albumsId", store.idOf(STORE, album));
                    e.put("videoName", episode.getName().replaceFirst("\\.[^.]*$", ""));
                    e.put("coverUrl", preview(episode));
                    e.put("uploadTime", DataStore.time(episode.lastModified()));
                    e.put("videoSize", episode.length());
                    list.add(e);
                }
                Map<String, Object> page = page(list, p);
                if (album != null) {
                    Map<String, Object> albums = album(album);
                    albums.put("id", albums.remove("albumsId"));
                    page.put("videoAlbums", albums);
                }
                data = page;
            } else if (path.endsWith("/VideoPlayTrack")) {
                File episode = store.byId(STORE, number(p, "file_id", 0));
                if (episode == null || !episode.isFile()) {
                    data = null;
                } else {
                    Map<String, Object> track = new LinkedHashMap<String, Object>();
                    track.put("playUrl", server.getUrl() + "/family/download/" + store.idOf(STORE, episode) + "?familyId=" + STORE);
                    data = track;
                }
            } else {
                data = null;
            }
        }
        answer.put("ret", data == null ? 1000404 : 1000000);
        answer.put("msg", data == null ? "not found" : "success");
        answer.put("data", data);
        CloudServer.send(exchange, 200, "application/json;charset=UTF-8", new Gson().toJson(answer).getBytes("UTF-8"));
    }

    private Map<String, Object> album(File album) {
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("albumsId", store.idOf(STORE, album));
        a.put("albumName", album.getName());
        a.put("programsCount", episodes(album).size());
        a.put("coverUrl", cover(album));
        a.put("isPaid", 0);
        return a;
    }

    /** The preview of the first episode under the folder, or "". */
    private String cover(File folder) {
        List<File> files = new ArrayList<File>();
        DataStore.walk(folder, files);
        for (File file : files) {
            if (DataStore.mediaType(file.getName()) == 3) {
                return preview(file);
            }
        }
        return "";
    }

    private String preview(File file) {
        return server.getUrl() + "/family/file/preview?familyId=" + STORE + "&fileId=" + store.idOf(STORE, file) + "&size=320_180";
    }

    private List<File> folders(File dir) {
        List<File> folders = new ArrayList<File>();
        store.select(dir, STORE, 0, false, 1, false, folders);
        return folders;
    }

    private List<File> episodes(File album) {
        return store.select(album, STORE, 3, true, 1, false, new ArrayList<File>());
    }

    /** {pageNum, pageSize, totalItems, list} of the requested page. */
    private static Map<String, Object> page(List<Object> all, Map<String, String> p) {
        int size = (int) number(p, "pageSize", all.size());
        int num = (int) Math.max(1, number(p, "pageNum", 1));
        int from = Math.min(all.size(), (num - 1) * Math.max(size, 0));
        Map<String, Object> page = new LinkedHashMap<String, Object>();
        page.put("pageNum", num);
        page.put("pageSize", size);
        page.put("totalItems", all.size());
        page.put("list", all.subList(from, Math.min(all.size(), from + Math.max(size, 0))));
        return page;
    }

    private static long number(Map<String, String> p, String name, long fallback) {
        String value = p.get(name);
        return value == null || !value.matches("-?\\d+") ? fallback : Long.parseLong(value);
    }
}
