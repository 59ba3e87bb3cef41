// Part of the local stand-in for the cloud servers (see CloudServer): the personal cloud's REST actions, which
// answer XML (the app's netapi requests and their SAX handlers) or, for the photos by date, JSON. They serve the account's personal tree, or a
// family's tree when the request names its familyId. Errors answer <error><code/><message/></error>.
package com.android.smart.tv.cloud189.server;

import com.android.smart.tv.cloud189.server.CloudServer.ApiError;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PersonalApi {
    /** The folder of the personal tree that the NAS look-up answers. */
    static final String NAS_FOLDER = "智家硬盘";

    private final CloudServer server;
    private final DataStore store;

    PersonalApi(CloudServer server) {
        this.server = server;
        this.store = server.store;
    }

    static boolean handles(String path) {
        return path.endsWith(".action");
    }

    void serve(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        String xml;
        int status = 200;
        try {
            checkSignature(exchange, path);
            if (path.endsWith("/uploadFileData.action")) {
                String key = exchange.getRequestHeaders().getFirst("SessionKey");
                if (key == null || !server.family.sessions.containsKey(key)) {
                    throw new ApiError("InvalidSessionKey", "no such session");
                }
                xml = receive(number(params, "uploadFileId", 0), exchange.getRequestBody());
            } else {
                // photo/listAlbumFile and photo/getAlbumStructure (a folder album's pictures, XML) share their last part
                // with the elastic ones (JSON): they keep their "photo/".
                String action = path.substring(path.lastIndexOf('/') + 1);
                xml = call(path.endsWith("/photo/" + action) && action.matches("listAlbumFile\\.action|getAlbumStructure\\.action")
                        ? "photo/" + action : action, params, exchange.getRequestHeaders().getFirst("SessionKey"));
            }
        } catch (ApiError e) {
            status = 400;
            xml = "<error><code>" + e.code + "</code><message>" + esc(String.valueOf(e.getMessage())) + "</message></error>";
        }
        if (xml.startsWith("{")) {
            CloudServer.send(exchange, status, "application/json;charset=UTF-8", xml.getBytes("UTF-8"));
        } else {
            CloudServer.send(exchange, status, "application/xml;charset=UTF-8",
                    ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes("UTF-8"));
        }
    }

    /**
     * A request that carries a known session key must be signed as the app's StreamUtils signs it:
     * Signature = hex HMAC-SHA1 (session secret) of "SessionKey=..&Operate=<method>&RequestURI=<path>&Date=<Date header>".
     */
    private void checkSignature(HttpExchange exchange, String path) throws ApiError {
        String key = exchange.getRequestHeaders().getFirst("SessionKey");
        String secret = key == null ? null : server.family.sessions.get(key);
        if (secret == null) {
            return;
        }
        String content = "SessionKey=" + key + "&Operate=" + exchange.getRequestMethod() + "&RequestURI=" + path + "&Date="
                + exchange.getRequestHeaders().getFirst("Date");
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(content.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            if (!hex.toString().equals(exchange.getRequestHeaders().getFirst("Signature"))) {
                throw new ApiError("InvalidSignature", "bad signature");
            }
        } catch (java.security.GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The XML answer of the action (the last part of the path, e.g. "listFiles4TV.action"). */
    String call(String action, Map<String, String> p, String sessionKey) throws ApiError, IOException {
        synchronized (store) {
            FamilyApi family = server.family;
            if ("getQRCode.action".equals(action)) {
                // The login screen shows the code and checks its "#QRCodeLogin" ending.
                String code = java.util.UUID.randomUUID().toString() + "#QRCodeLogin";
                family.qrCodes.put(code, true);
                return "<qrCode><qrCodeUrl>" + code + "</qrCodeUrl></qrCode>";
            } else if ("loginByQRCode.action".equals(action)) {
                // The account of the data is the one that scans every code.
                if (p.get("qrCode") == null || family.qrCodes.remove(p.get("qrCode")) == null) {
                    throw new ApiError("InvalidArgument", "unknown QR code");
                }
                String key = family.session();
                return "<userSession><loginName>" + esc(store.state.account.loginName) + "</loginName><sessionKey>" + key
                        + "</sessionKey><sessionSecret>" + family.sessions.get(key) + "</sessionSecret><keepAlive>1800</keepAlive></userSession>";
            } else if ("clientVersionCheck.action".equals(action)) {
                String latest = store.state.latestVersion;
                boolean newer = latest != null && !latest.equals(p.get("version"));
                return "<clientVersionCheck><cientVersion>" + (latest == null ? "" : esc(latest)) + "</cientVersion><upgrade>"
                        + (newer ? "0" : "") + "</upgrade></clientVersionCheck>";
            } else if ("dataflowReport.action".equals(action)) {
                return "<result>0</result>";
            }
            if (sessionKey == null || !family.sessions.containsKey(sessionKey)) {
                throw new ApiError("InvalidSessionKey", "no such session");
            }
            // A group space is one of the account's families: its id names the family's tree.
            long tree = number(p, "familyId", number(p, "groupSpaceId", 0));
            if (tree != 0) {
                if (store.family(tree) == null) {
                    throw new ApiError("InvalidArgument", "no such family");
                }
                family.scoped(tree, sessionKey);
            }
            if ("listGroupSpaces.action".equals(action)) {
                return groupSpaces(p);
            } else if (action.contains("TimeStructure") || "getAlbumStructure.action".equals(action)) {
                return timeStructure(tree, p);
            } else if ("listAlbumV2.action".equals(action)) {
                return albums(tree);
            } else if (action.startsWith("photo/")) {
                return albumPhotos(tree, p, "photo/listAlbumFile.action".equals(action));
            } else if ("listAlbum.action".equals(action)) {
                return photoFolders(tree, p);
            } else if ("listClassFile.action".equals(action) || "listAlbumFile.action".equals(action)) {
                return photos(tree, p, "listAlbumFile.action".equals(action));
            } else if ("listFiles4TV.action".equals(action) || "listMediaFiles.action".equals(action) || "listFiles.action".equals(action)) {
                return list(tree, p, "listFiles4TV.action".equals(action));
            } else if ("getFolderInfo.action".equals(action)) {
                File folder = p.get("folderPath") != null ? new File(store.root(tree), p.get("folderPath")) : folder(tree, p);
                if (!folder.isDirectory()) {
                    throw new ApiError("FileNotFound", "no such folder");
                }
                return "<folder>" + folderXml(tree, folder) + "</folder>";
            } else if ("getFileDownloadUrl.action".equals(action)) {
                return "<fileDownloadUrl>" + esc(downloadUrl(tree, file(tree, p))) + "</fileDownloadUrl>";
            } else if ("vlcVideoUrl.action".equals(action)) {
                File file = file(tree, p);
                if (DataStore.mediaType(file.getName()) != 3) {
                    throw new ApiError("InvalidArgument", "not a video");
                }
                return "<playUrlResult><url>" + esc(downloadUrl(tree, file)) + "</url></playUrlResult>";
            } else if ("createUploadFile.action".equals(action)) {
                File folder = p.get("parentFolderId") == null ? store.root(tree) : store.byId(tree, number(p, "parentFolderId", 0));
                if (folder == null || !folder.isDirectory()) {
                    throw new ApiError("FileNotFound", "no such folder");
                }
                Upload upload = new Upload();
                upload.id = store.newId();
                upload.tree = tree;
                upload.target = new File(folder, String.valueOf(p.get("fileName")));
                upload.data = new File(store.dir, "uploads/" + upload.id);
                upload.data.getParentFile().mkdirs();
                upload.data.createNewFile();
                uploads.put(upload.id, upload);
                return "<uploadFile>" + uploadXml(upload) + "</uploadFile>";
            } else if ("getUploadFileStatus.action".equals(action)) {
                return "<uploadFile>" + uploadXml(upload(p)) + "<size>" + upload(p).data.length() + "</size></uploadFile>";
            } else if ("commitUploadFile.action".equals(action)) {
                Upload upload = upload(p);
                if (upload.target.exists()) {
                    upload.target.delete();
                }
                if (!upload.data.renameTo(upload.target)) {
                    throw new ApiError("UploadFileSaveFailed", "cannot save " + upload.target.getName());
                }
                uploads.remove(upload.id);
                File file = upload.target;
                return "<file><id>" + store.idOf(upload.tree, file) + "</id><name>" + esc(file.getName()) + "</name><size>"
                        + file.length() + "</size><md5>" + DataStore.md5(file) + "</md5><createDate>"
                        + DataStore.time(file.lastModified()) + "</createDate><rev>" + file.lastModified() + "</rev></file>";
            } else if ("getNasFolder.action".equals(action)) {
                // The account's NAS (home disk) folder is the NAS_FOLDER folder of its personal tree, when it has one.
                File nas = new File(store.root(0), NAS_FOLDER);
                if (!nas.isDirectory()) {
                    return "{\"res_code\":\"NasNotFound\",\"res_message\":\"no NAS folder\"}";
                }
                return "{\"res_code\":\"0\",\"res_message\":\"success\",\"userFileId\":" + store.idOf(0, nas) + ",\"fileName\":\""
                        + nas.getName() + "\",\"userId\":" + store.state.account.userId + "}";
            } else if ("getUserInfoExt.action".equals(action)) {
                return "<userInfoExt><loginName>" + esc(store.state.account.loginName) + "</loginName><nickname>"
                        + esc(String.valueOf(store.state.account.nickName)) + "</nickname><mobile>" + esc(store.state.account.loginName)
                        + "</mobile></userInfoExt>";
            } else if ("getUserInfo.action".equals(action)) {
                List<File> files = new ArrayList<File>();
                DataStore.walk(store.root(tree), files);
                long used = 0;
                for (File file : files) {
                    used += file.length();
                }
                // Capacity is fixed here at 10 GiB, and the largest file size at 4 GiB, for every
                // account; the real service reports the account's own quota instead. Available
                // space is this fixed capacity minus the summed length of every file under the
                // tree, so it can go negative once the data holds more than 10 GiB.
                long capacity = 10L << 30;
                return "<userInfo><loginName>" + esc(store.state.account.loginName) + "</loginName><capacity>" + capacity
                        + "</capacity><available>" + (capacity - used) + "</available><maxFilesize>" + (4L << 30)
                        + "</maxFilesize></userInfo>";
            }
            throw new ApiError("InvalidArgument", "no such action: " + action);
        }
    }

    /** A page of the group spaces: the families the account is a member of, each with its root folder. */
    private String groupSpaces(Map<String, String> p) {
        List<DataStore.Family> mine = new ArrayList<DataStore.Family>();
        for (DataStore.Family f : store.state.families) {
            for (DataStore.Member m : f.members) {
                if (m.userId == store.state.account.userId) {
                    mine.add(f);
                }
            }
        }
        int size = (int) number(p, "pageSize", 0);
        int from = size > 0 ? (int) (Math.max(1, number(p, "pageNum", 1)) - 1) * size : 0;
        int to = size > 0 ? Math.min(mine.size(), from + size) : mine.size();
        StringBuilder xml = new StringBuilder("<groupSpaceList><count>").append(mine.size()).append("</count>");
        for (int i = from; i < to; i++) {
            DataStore.Family f = mine.get(i);
            xml.append("<groupSpace><groupSpaceId>").append(f.id).append("</groupSpaceId><folderId>")
                    .append(store.idOf(f.id, store.root(f.id))).append("</folderId><groupName>").append(esc(f.remarkName))
                    .append("</groupName><createTime>").append(DataStore.time(f.createTime)).append("</createTime><memberCount>")
                    .append(f.members.size()).append("</memberCount></groupSpace>");
        }
        return xml.append("</groupSpaceList>").toString();
    }

    /** The pictures (fileType 1, the default) or videos (3) of the tree taken between beginDate and endDate, newest first. */
    private List<File> dated(long tree, Map<String, String> p) {
        String begin = String.valueOf(p.get("beginDate"));
        String end = String.valueOf(p.get("endDate"));
        begin = p.get("beginDate") == null ? "" : begin.length() == 10 ? begin + " 00:00:00" : begin;
        end = p.get("endDate") == null ? "9999" : end.length() == 10 ? end + " 23:59:59" : end;
        List<File> files = store.select(null, tree, (int) number(p, "fileType", 1), true, 3, !"false".equals(p.get("descending")),
                new ArrayList<File>());
        for (int i = files.size() - 1; i >= 0; i--) {
            String time = DataStore.time(files.get(i).lastModified());
            if (time.compareTo(begin) < 0 || time.compareTo(end) > 0 || !store.inScope(tree, files.get(i), p)) {
                files.remove(i);
            }
        }
        return files;
    }

    /** The family's memory albums (made on the phone, kept in the data): cover = the album's first photo. */
    private String albums(long tree) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        DataStore.Family f = store.family(tree);
        for (DataStore.Album a : f == null ? new ArrayList<DataStore.Album>() : f.albums) {
            Map<String, Object> album = new java.util.LinkedHashMap<String, Object>();
            File cover = a.files.isEmpty() ? null : store.byId(tree, a.files.get(0));
            album.put("albumId", String.valueOf(a.albumId));
            album.put("name", a.name);
            album.put("albumType", a.albumType);
            album.put("coverFileId", a.files.isEmpty() ? 0 : a.files.get(0));
            album.put("fileCount", a.files.size());
            album.put("createTime", cover == null ? "" : DataStore.time(cover.lastModified()));
            list.add(album);
        }
        Map<String, Object> albumList = new java.util.LinkedHashMap<String, Object>();
        albumList.put("count", list.size());
        albumList.put("album", list);
        Map<String, Object> answer = new java.util.LinkedHashMap<String, Object>();
        answer.put("code", "success");
        answer.put("albumList", albumList);
        return new com.google.gson.Gson().toJson(answer);
    }

    /**
     * The albums (photo/listAlbum): the root's sub-folders that hold pictures, by name, page pageNum of pageSize
     * of them (the photo tab asks for 1, the albums screen for 1, 2, ...), with the count of all. An album is its
     * folder (id, name, time), its picture count and its newest picture as cover.
     */
    private String photoFolders(long tree, Map<String, String> p) throws IOException {
        List<File> folders = new ArrayList<File>();
        store.select(store.root(tree), tree, 0, false, 1, false, folders);
        long size = number(p, "pageSize", 0);
        long from = size > 0 ? (Math.max(1, number(p, "pageNum", 1)) - 1) * size : 0;
        long to = size > 0 ? from + size : Long.MAX_VALUE;
        int count = 0;
        StringBuilder albums = new StringBuilder();
        for (File folder : folders) {
            List<File> photos = store.select(folder, tree, 1, true, 3, true, new ArrayList<File>());
            if (!photos.isEmpty() && count >= from && count < to) {
                albums.append("<album><albumId>").append(store.idOf(tree, folder)).append("</albumId><name>").append(esc(folder.getName()))
                        .append("</name><count>").append(photos.size()).append("</count><coverFileId>").append(store.idOf(tree, photos.get(0)))
                        .append("</coverFileId><createTime>").append(DataStore.time(folder.lastModified())).append("</createTime></album>");
            }
            count += photos.isEmpty() ? 0 : 1;
        }
        return "<albumList><count>" + count + "</count>" + albums + "</albumList>";
    }

    /**
     * A folder album's pictures (the album is its folder, see photoFolders), newest first, those shot from beginDate
     * to endDate. photo/listAlbumFile (folderId): a page of them as an albumFileList, paged by pageSize and pageNum
     * (pageSize 0: all). photo/getAlbumStructure (albumId): their days.
     */
    private String albumPhotos(long tree, Map<String, String> p, boolean list) throws ApiError, IOException {
        File folder = store.byId(tree, number(p, list ? "folderId" : "albumId", 0));
        if (folder == null || !folder.isDirectory()) {
            throw new ApiError("FileNotFound", "no such album");
        }
        String begin = p.get("beginDate") == null ? "" : p.get("beginDate");
        String end = p.get("endDate") == null ? "9999" : p.get("endDate");
        List<File> files = new ArrayList<File>();
        for (File file : store.select(folder, tree, 1, true, 3, true, new ArrayList<File>())) {
            String day = DataStore.time(file.lastModified()).substring(0, 10);
            if (day.compareTo(begin.substring(0, Math.min(10, begin.length()))) >= 0
                    && day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0) {
                files.add(file);
            }
        }
        if (!list) {
            Map<String, Integer> days = new java.util.LinkedHashMap<String, Integer>();
            for (File file : files) {
                String day = DataStore.time(file.lastModified()).substring(0, 10);
                days.put(day, days.containsKey(day) ? days.get(day) + 1 : 1);
            }
            StringBuilder xml = new StringBuilder("<photoTimeStructure>");
            for (Map.Entry<String, Integer> day : days.entrySet()) {
                xml.append("<coverAbstract><shootDate>").append(day.getKey()).append("</shootDate><count>").append(day.getValue())
                        .append("</count></coverAbstract>");
            }
            return xml.append("</photoTimeStructure>").toString();
        }
        int size = (int) number(p, "pageSize", 0);
        int from = size > 0 ? (int) Math.min(files.size(), (Math.max(1, number(p, "pageNum", 1)) - 1) * size) : 0;
        int to = size > 0 ? Math.min(files.size(), from + size) : files.size();
        StringBuilder xml = new StringBuilder("<albumFileList><count>").append(files.size()).append("</count>");
        for (File file : files.subList(from, to)) {
            long id = store.idOf(tree, file);
            String preview = server.getUrl() + "/family/file/preview?familyId=" + tree + "&fileId=" + id + "&size=";
            String time = DataStore.time(file.lastModified());
            xml.append("<photoFile><albumId>").append(store.idOf(tree, folder)).append("</albumId><phFileId>").append(id)
                    .append("</phFileId><name>").append(esc(file.getName())).append("</name><md5>").append(DataStore.md5(file))
                    .append("</md5><size>").append(file.length()).append("</size><shootTime>").append(time).append("</shootTime><createTime>")
                    .append(time).append("</createTime><fileType>1</fileType><smallUrl>").append(esc(preview + "160_160"))
                    .append("</smallUrl><largeUrl>").append(esc(preview + "600_600")).append("</largeUrl></photoFile>");
        }
        return xml.append("</albumFileList>").toString();
    }

    /** {"code":"success","photoTimeStructure":[{"key":date,"count":n}]} by day, or by month/year for that interval. */
    private String timeStructure(long tree, Map<String, String> p) {
        String interval = String.valueOf(p.get("interval"));
        int length = "month".equals(interval) || "2".equals(interval) ? 7 : "year".equals(interval) || "3".equals(interval) ? 4 : 10;
        Map<String, Integer> counts = new java.util.LinkedHashMap<String, Integer>();
        for (File file : dated(tree, p)) {
            String key = DataStore.time(file.lastModified()).substring(0, length);
            counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
        }
        StringBuilder json = new StringBuilder("{\"code\":\"success\",\"photoTimeStructure\":[");
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"key\":\"").append(e.getKey())
                    .append("\",\"count\":").append(e.getValue()).append('}');
        }
        return json.append("]}").toString();
    }

    /** A page of dated pictures: a PhotoFileList, or for albums {"code":"success","photoFileList":{"count","photoFile"}}. */
    private String photos(long tree, Map<String, String> p, boolean album) throws IOException {
        List<File> files = dated(tree, p);
        int size = (int) number(p, "pageSize", 0);
        int from = size > 0 ? (int) (Math.max(1, number(p, "pageNum", 1)) - 1) * size : 0;
        int to = size > 0 ? Math.min(files.size(), from + size) : files.size();
        StringBuilder list = new StringBuilder();
        for (int i = from; i < to; i++) {
            File file = files.get(i);
            long id = store.idOf(tree, file);
            String preview = server.getUrl() + "/family/file/preview?familyId=" + tree + "&fileId=" + id + "&size=";
            String time = DataStore.time(file.lastModified());
            list.append(i == from ? "" : ",").append("{\"phFileId\":").append(id).append(",\"name\":\"").append(file.getName())
                    .append("\",\"md5\":\"").append(DataStore.md5(file)).append("\",\"size\":").append(file.length())
                    .append(",\"shootTime\":\"").append(time).append("\",\"createTime\":\"").append(time)
                    .append("\",\"modifyTime\":\"").append(time).append("\",\"fileType\":").append(DataStore.mediaType(file.getName()))
                    .append(",\"smallUrl\":\"").append(preview).append("160_160\",\"largeUrl\":\"").append(preview).append("600_600\"}");
        }
        return album ? "{\"code\":\"success\",\"photoFileList\":{\"count\":" + files.size() + ",\"photoFile\":[" + list + "]}}"
                : "{\"count\":" + files.size() + ",\"photoFiles\":[" + list + "],\"photoFileList\":{\"count\":" + files.size()
                        + ",\"photoFile\":[" + list + "]}}";
    }

    /**
     * A page of a folder, or of every file for a negative (virtual) or missing folder id. The TV listing
     * (listFiles4TV) of a folder keeps its subfolders under a media type: the TV's folder browsers open them.
     */
    private String list(long tree, Map<String, String> p, boolean tvFolders) throws ApiError, IOException {
        String orderBy = String.valueOf(p.get("orderBy"));
        int order = orderBy.matches("\\d") ? Integer.parseInt(orderBy)
                : orderBy.toLowerCase().contains("size") ? 2 : orderBy.toLowerCase().contains("time") || orderBy.contains("Date") ? 3 : 1;
        boolean descending = "true".equals(p.get("descending")) || "desc".equalsIgnoreCase(p.get("order"));
        long folderId = number(p, "folderId", -1);
        List<File> folders = new ArrayList<File>();
        int mediaType = (int) number(p, "mediaType", 0);
        List<File> files = store.select(folderId < 0 ? null : folder(tree, p), tree, tvFolders && folderId >= 0 ? 0 : mediaType, false,
                order, descending, folders);
        for (int i = files.size() - 1; i >= 0 && tvFolders && mediaType > 0; i--) {
            if (DataStore.mediaType(files.get(i).getName()) != mediaType) {
                files.remove(i);
            }
        }
        int count = folders.size() + files.size();
        int size = (int) number(p, "pageSize", 0);
        int from = size > 0 ? (int) (Math.max(1, number(p, "pageNum", 1)) - 1) * size : 0;
        int to = size > 0 ? Math.min(count, from + size) : count;
        StringBuilder xml = new StringBuilder("<fileList><count>").append(count).append("</count>");
        for (int i = from; i < to; i++) {
            if (i < folders.size()) {
                xml.append("<folder>").append(folderXml(tree, folders.get(i))).append("</folder>");
            } else {
                File file = files.get(i - folders.size());
                int type = DataStore.mediaType(file.getName());
                xml.append("<file><id>").append(store.idOf(tree, file)).append("</id><name>").append(esc(file.getName()))
                        .append("</name><size>").append(file.length()).append("</size><md5>").append(DataStore.md5(file))
                        .append("</md5><createDate>").append(DataStore.time(file.lastModified())).append("</createDate><lastOpTime>")
                        .append(DataStore.time(file.lastModified())).append("</lastOpTime><rev>").append(file.lastModified())
                        .append("</rev><mediaType>").append(type).append("</mediaType>");
                if (type == 1 || type == 3) {
                    String preview = server.getUrl() + "/family/file/preview?familyId=" + tree + "&fileId=" + store.idOf(tree, file) + "&size=";
                    xml.append("<smallUrl>").append(esc(preview + "160_160")).append("</smallUrl><mediumUrl>")
                            .append(esc(preview + "320_320")).append("</mediumUrl><largeUrl>").append(esc(preview + "600_600"))
                            .append("</largeUrl><max600>").append(esc(preview + "600_600")).append("</max600>");
                }
                xml.append("</file>");
            }
        }
        return xml.append("</fileList>").toString();
    }

    /** An upload in progress: where its bytes gather and where the commit puts them. */
    private static class Upload {
        long id;
        long tree;
        File target;
        File data;
    }

    private final Map<Long, Upload> uploads = new java.util.concurrent.ConcurrentHashMap<Long, Upload>();

    private Upload upload(Map<String, String> p) throws ApiError {
        Upload upload = uploads.get(number(p, "uploadFileId", 0));
        if (upload == null) {
            throw new ApiError("UploadFileNotFound", "no such upload");
        }
        return upload;
    }

    private String uploadXml(Upload upload) {
        return "<uploadFileId>" + upload.id + "</uploadFileId><fileUploadUrl>" + esc(server.getUrl()
                + "/uploadFileData.action?uploadFileId=" + upload.id) + "</fileUploadUrl><fileCommitUrl>"
                + esc(server.getUrl() + "/commitUploadFile.action") + "</fileCommitUrl><fileDataExists>0</fileDataExists>";
    }

    /** Appends a PUT's bytes to the upload (the client resumes from the size the status gave). */
    private String receive(long uploadId, java.io.InputStream body) throws ApiError, IOException {
        Upload upload = uploads.get(uploadId);
        if (upload == null) {
            throw new ApiError("UploadFileNotFound", "no such upload");
        }
        java.io.OutputStream out = new java.io.FileOutputStream(upload.data, true);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = body.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }
        return "<uploadFile><uploadFileId>" + uploadId + "</uploadFileId></uploadFile>";
    }

    private String folderXml(long tree, File folder) {
        String time = DataStore.time(folder.lastModified());
        return "<id>" + store.idOf(tree, folder) + "</id><name>" + esc(folder.getName()) + "</name><createDate>" + time
                + "</createDate><lastOpTime>" + time + "</lastOpTime><rev>" + folder.lastModified() + "</rev>";
    }

    private File folder(long tree, Map<String, String> p) throws ApiError {
        if (p.get("folderId") == null) {
            return store.root(tree);
        }
        File folder = store.byId(tree, number(p, "folderId", 0));
        if (folder == null || !folder.isDirectory()) {
            throw new ApiError("FileNotFound", "no such folder");
        }
        return folder;
    }

    private File file(long tree, Map<String, String> p) throws ApiError {
        File file = store.byId(tree, number(p, "fileId", 0));
        if (file == null || !file.isFile()) {
            throw new ApiError("FileNotFound", "no such file");
        }
        return file;
    }

    private String downloadUrl(long tree, File file) {
        return server.getUrl() + "/family/download/" + store.idOf(tree, file) + "?familyId=" + tree;
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static long number(Map<String, String> p, String name, long fallback) {
        String value = p.get(name);
        return value == null || !value.matches("-?\\d+") ? fallback : Long.parseLong(value);
    }
}
