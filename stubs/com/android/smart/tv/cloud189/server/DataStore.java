// Part of the local stand-in for the cloud servers (see CloudServer): the served data. A data folder holds
// state.json (account, families, members, favourites, settings) and families/<id>/, the folder tree of each
// family's real files. Ids of folders and files are given once per path and kept in the state.
package com.android.smart.tv.cloud189.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class DataStore {
    static final long DAY = 24L * 3600 * 1000;
    /** A trial family lasts half a year. */
    static final long TRIAL = 183 * DAY;

    static class Account {
        String loginName;
        String nickName;
        long userId;
        String province;
        String provinceCode;
        String city;
        String areaCode;
        /** The account's broadband account (in its own area, registered to its mobile) and the holder's ID card. */
        String broadband;
        String idCard;
    }

    static class Member {
        long userId;
        String account;
        String remarkName;
        long userRole;
    }

    static class Family {
        long id;
        String remarkName;
        /** 1 trial, 2 formal (paid). */
        long type;
        long createTime;
        long capacity;
        List<Member> members = new ArrayList<Member>();
        Set<Long> favorites = new LinkedHashSet<Long>();
        String lastSignDay;
        /** The smart album's tags, kept with the data like the photos' dates: file id -> big class (human, location, things) -> class name. */
        Map<Long, Map<String, String>> tags = new LinkedHashMap<Long, Map<String, String>>();
        List<Album> albums = new ArrayList<Album>();
    }

    /** A memory album (made on the phone): a name, a type and photos of the family. */
    static class Album {
        long albumId;
        String name;
        int albumType;
        List<Long> files = new ArrayList<Long>();
    }

    static class State {
        Account account;
        List<Family> families = new ArrayList<Family>();
        long nextId = 1000;
        Map<String, Long> ids = new LinkedHashMap<String, Long>();
        Map<String, List<String>> dictionary = new LinkedHashMap<String, List<String>>();
        Map<String, List<String>> provinces = new LinkedHashMap<String, List<String>>();
        Set<String> reports = new LinkedHashSet<String>();
        String latestVersion;
        int reportInterval;
    }

    final File dir;
    State state;

    DataStore(File dir, State state) {
        this.dir = dir;
        this.state = state;
    }

    DataStore(File dir) throws IOException {
        this.dir = dir;
        Reader in = new InputStreamReader(new FileInputStream(new File(dir, "state.json")), "UTF-8");
        try {
            state = new Gson().fromJson(in, State.class);
        } finally {
            in.close();
        }
    }

    synchronized void save() throws IOException {
        Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, "state.json")), "UTF-8");
        try {
            new GsonBuilder().setPrettyPrinting().create().toJson(state, out);
        } finally {
            out.close();
        }
    }

    synchronized long newId() {
        return state.nextId++;
    }

    /** The folder tree of the family; tree 0 is the account's personal cloud, tree -1 the content store. */
    File root(long familyId) {
        return new File(dir, familyId == 0 ? "personal" : familyId == ContentApi.STORE ? "store" : "families/" + familyId);
    }

    /**
     * The files of a listing, sorted; the sub-folders go to folders. Without a folder: every file
     * of the tree. mediaType (1 picture, 2 music, 3 video, 4 document) keeps one kind and no folders;
     * orderBy 1 name, 2 size, 3 time.
     */
    List<File> select(File folder, long tree, int mediaType, boolean filesOnly, final int orderBy, boolean descending,
                      List<File> folders) {
        List<File> files = new ArrayList<File>();
        if (folder == null) {
            walk(root(tree), files);
        } else {
            File[] children = folder.listFiles();
            for (File child : children == null ? new File[0] : children) {
                (child.isDirectory() ? folders : files).add(child);
            }
        }
        if (mediaType > 0 || filesOnly) {
            folders.clear();
        }
        for (int i = files.size() - 1; i >= 0 && mediaType > 0; i--) {
            if (mediaType(files.get(i).getName()) != mediaType) {
                files.remove(i);
            }
        }
        Comparator<File> order = new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (orderBy == 2) {
                    return Long.compare(a.length(), b.length());
                }
                if (orderBy == 3) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
                return a.getName().compareTo(b.getName());
            }
        };
        Collections.sort(folders, descending ? Collections.reverseOrder(order) : order);
        Collections.sort(files, descending ? Collections.reverseOrder(order) : order);
        return files;
    }

    /**
     * Whether a file is in what the request names: the memory album of a numeric albumId, or the smart
     * album's class (bigClassId, with classId one of its names); true when it names neither.
     */
    boolean inScope(long tree, File file, Map<String, String> p) {
        String album = p.get("albumId");
        String big = p.get("bigClassId");
        boolean byAlbum = album != null && album.matches("\\d+");
        if (!byAlbum && big == null) {
            return true;
        }
        Family f = family(tree);
        long id = idOf(tree, file);
        for (Album a : f == null || !byAlbum ? new ArrayList<Album>() : f.albums) {
            if (a.albumId == Long.parseLong(album)) {
                return a.files.contains(id);
            }
        }
        Map<String, String> tags = f == null || byAlbum ? null : f.tags.get(id);
        String name = tags == null ? null : tags.get(big);
        return name != null && (p.get("classId") == null || name.equals(p.get("classId")));
    }

    /** The id of a folder or file of the family, given on first use. */
    synchronized long idOf(long familyId, File file) {
        String key = familyId + ":" + relative(familyId, file);
        Long id = state.ids.get(key);
        if (id == null) {
            id = state.nextId++;
            state.ids.put(key, id);
        }
        return id;
    }

    /** The folder or file with this id, or null. */
    synchronized File byId(long familyId, long id) {
        for (Map.Entry<String, Long> e : state.ids.entrySet()) {
            if (e.getValue() == id && e.getKey().startsWith(familyId + ":")) {
                File f = new File(root(familyId), e.getKey().substring(e.getKey().indexOf(':') + 1));
                return f.exists() ? f : null;
            }
        }
        return null;
    }

    String relative(long familyId, File file) {
        String rootPath = root(familyId).getAbsolutePath();
        String path = file.getAbsolutePath().substring(rootPath.length()).replace(File.separatorChar, '/');
        return path.isEmpty() ? "/" : path;
    }

    Family family(long id) {
        for (Family f : state.families) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }

    static boolean expired(Family family, long now) {
        return family.type == 1 && now >= family.createTime + TRIAL;
    }

    /** Every file of the folder tree, depth first. */
    static void walk(File folder, List<File> out) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    walk(child, out);
                } else {
                    out.add(child);
                }
            }
        }
    }

    /** 1 picture, 2 music, 3 video, 4 document. */
    static int mediaType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (ext.matches("jpe?g|png|gif|bmp|webp")) {
            return 1;
        }
        if (ext.matches("mp3|wav|aac|flac|m4a|ogg")) {
            return 2;
        }
        if (ext.matches("mp4|avi|mkv|mov|3gp|ts|flv")) {
            return 3;
        }
        return 4;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    static String md5(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
