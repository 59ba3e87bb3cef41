// Part of the local stand-in for the cloud servers (see CloudServer): the smart album (/yuntu/album/...).
// It recognises no faces or places itself: it groups the family's photos by the tags kept with the data
// (DataMaker gives some photos a person and a city), names each group's cover (its newest photo) and pages.
// The family is the FamilyId header, as the family API allows it (FamilyApi.scoped: that branch carries no session,
// so the account's sign-in); a request by SessionKey (the personal cloud) finds no tags.
package com.android.smart.tv.cloud189.server;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class SmartApi {
    private final DataStore store;
    private final FamilyApi family;

    SmartApi(CloudServer server) {
        this.store = server.store;
        this.family = server.family;
    }

    Object answer(String action, Map<String, String> p, String familyHeader, String sessionKey)
            throws java.io.IOException, CloudServer.ApiError {
        synchronized (store) {
            DataStore.Family f = familyHeader == null ? null : family.scoped(Long.parseLong(familyHeader), sessionKey);
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("code", "success");
            answer.put("message", "success");
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            if ("getMultiBigCoverList".equals(action)) {
                // Each of the three big classes, in the order the photo tab shows them.
                for (String big : new String[] {"human", "location", "things"}) {
                    Map<String, List<File>> groups = groups(f, big, null, p);
                    List<Long> covers = new ArrayList<Long>();
                    // Each class's album as the covers show it: its cover photo (the app reads fileId as a string).
                    List<Map<String, Object>> albums = new ArrayList<Map<String, Object>>();
                    for (List<File> photos : groups.values()) {
                        covers.add(store.idOf(f.id, photos.get(0)));
                        Map<String, Object> album = new LinkedHashMap<String, Object>();
                        album.put("fileId", String.valueOf(covers.get(covers.size() - 1)));
                        albums.add(album);
                    }
                    Map<String, Object> bigCover = new LinkedHashMap<String, Object>();
                    bigCover.put("bigClassId", big);
                    bigCover.put("className", groups.isEmpty() ? null : groups.keySet().iterator().next());
                    bigCover.put("coverFileId", covers.isEmpty() ? null : covers.get(0));
                    bigCover.put("coverList", covers);
                    bigCover.put("fileIdList", albums);
                    bigCover.put("classCount", groups.size());
                    list.add(bigCover);
                }
            } else if ("getTagCoverList".equals(action)) {
                // A page of the groups after lastItemId (a class name), ordered by name.
                Map<String, List<File>> groups = groups(f, p.get("bigClassId"), null, p);
                int size = p.get("pageSize") == null ? groups.size() : Integer.parseInt(p.get("pageSize"));
                String last = p.get("lastItemId");
                for (Map.Entry<String, List<File>> group : groups.entrySet()) {
                    if ((last == null || group.getKey().compareTo(last) > 0) && list.size() < size) {
                        Map<String, Object> cover = new LinkedHashMap<String, Object>();
                        cover.put("categoryId", group.getKey());
                        cover.put("className", group.getKey());
                        cover.put("fileId", store.idOf(f.id, group.getValue().get(0)));
                        cover.put("person", "human".equals(p.get("bigClassId")));
                        list.add(cover);
                        answer.put("itemId", group.getKey());
                    }
                }
                answer.put("albumCount", groups.size());
            } else if ("getTagTimeStructure".equals(action)) {
                Map<String, Integer> days = new TreeMap<String, Integer>(Collections.<String>reverseOrder());
                for (List<File> photos : groups(f, p.get("bigClassId"), p.get("classId"), p).values()) {
                    for (File photo : photos) {
                        String day = DataStore.time(photo.lastModified()).substring(0, 10);
                        days.put(day, days.containsKey(day) ? days.get(day) + 1 : 1);
                    }
                }
                for (Map.Entry<String, Integer> day : days.entrySet()) {
                    Map<String, Object> date = new LinkedHashMap<String, Object>();
                    date.put("date", day.getKey());
                    date.put("count", day.getValue());
                    list.add(date);
                }
            } else if ("getTagFileListByTime".equals(action)) {
                // The class's photos of the range, newest first, a page after lastItemId (a file id).
                List<File> photos = new ArrayList<File>();
                for (List<File> group : groups(f, p.get("bigClassId"), p.get("classId"), p).values()) {
                    photos.addAll(group);
                }
                int size = p.get("pageSize") == null ? photos.size() : Integer.parseInt(p.get("pageSize"));
                boolean after = p.get("lastItemId") == null;
                for (File photo : photos) {
                    long id = store.idOf(f.id, photo);
                    if (after && list.size() < size) {
                        Map<String, Object> file = new LinkedHashMap<String, Object>();
                        file.put("fileId", id);
                        file.put("date", DataStore.time(photo.lastModified()));
                        file.put("fileSize", photo.length());
                        file.put("md5", DataStore.md5(photo));
                        list.add(file);
                        answer.put("itemId", String.valueOf(id));
                    }
                    after |= String.valueOf(id).equals(p.get("lastItemId"));
                }
                answer.put("count", photos.size());
            }
            answer.put("list", list);
            return answer;
        }
    }

    /**
     * The family's photos tagged in the big class (and with the class name, if given), within the
     * request's beginDate..endDate days: class name -> photos, newest first.
     */
    private Map<String, List<File>> groups(DataStore.Family f, String big, String name, Map<String, String> p) {
        Map<String, List<File>> groups = new TreeMap<String, List<File>>();
        String begin = p.get("beginDate") == null ? "" : p.get("beginDate").substring(0, Math.min(10, p.get("beginDate").length()));
        String end = p.get("endDate") == null ? "9999" : p.get("endDate").substring(0, Math.min(10, p.get("endDate").length()));
        for (Map.Entry<Long, Map<String, String>> tags : (f == null ? new LinkedHashMap<Long, Map<String, String>>() : f.tags).entrySet()) {
            String tag = tags.getValue().get(big);
            File photo = store.byId(f.id, tags.getKey());
            String day = photo == null ? null : DataStore.time(photo.lastModified()).substring(0, 10);
            if (tag != null && (name == null || name.equals(tag)) && day != null && day.compareTo(begin) >= 0 && day.compareTo(end) <= 0) {
                if (!groups.containsKey(tag)) {
                    groups.put(tag, new ArrayList<File>());
                }
                groups.get(tag).add(photo);
            }
        }
        for (List<File> photos : groups.values()) {
            Collections.sort(photos, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
        }
        return groups;
    }
}
