// Part of the local stand-in for the cloud servers (see CloudServer): fills an empty data folder with an
// account, its trial family (created now) and a folder tree of small real files with their dates, the
// people and places tagged on some photos, and a memory album.
package com.android.smart.tv.cloud189.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class DataMaker {

    static void make(File dir) throws IOException {
        long now = System.currentTimeMillis();
        DataStore.State state = new DataStore.State();
        DataStore.Account account = new DataStore.Account();
        account.loginName = "13800000001";
        account.nickName = "家庭用户";
        account.userId = 1;
        account.province = "广东";
        account.provinceCode = "440000";
        account.city = "广州";
        account.areaCode = "020";
        account.broadband = "02088880001";
        account.idCard = "440101199001011234";
        state.account = account;
        state.nextId = 2;
        DataStore.Family family = new DataStore.Family();
        family.id = state.nextId++;
        family.remarkName = "我的家庭";
        family.type = 1;
        family.createTime = now;
        family.capacity = 10L << 30;
        DataStore.Member owner = new DataStore.Member();
        owner.userId = account.userId;
        owner.account = account.loginName;
        owner.remarkName = account.nickName;
        owner.userRole = 1;
        family.members.add(owner);
        state.families.add(family);
        state.dictionary.put("FAMILY/TV_ORIGINAL_PIC_MAX", Arrays.asList("200"));
        state.provinces.put("广东/440000", Arrays.asList("广州/020", "深圳/0755"));
        state.provinces.put("北京/110000", Arrays.asList("北京/010"));
        state.reportInterval = 300;

        File root = new File(dir, "families/" + family.id);
        File photos = mkdir(new File(root, "照片"));
        File videos = mkdir(new File(root, "视频"));
        File music = mkdir(new File(root, "音乐"));
        File docs = mkdir(new File(root, "文档"));
        dated(picture(new File(photos, "海边.jpg"), "jpg", new Color(90, 160, 230), new Color(230, 210, 150)), now - 40 * DataStore.DAY);
        dated(picture(new File(photos, "公园.jpg"), "jpg", new Color(150, 200, 250), new Color(60, 150, 60)), now - 12 * DataStore.DAY);
        dated(picture(new File(photos, "夜景.png"), "png", new Color(20, 30, 70), new Color(50, 50, 50)), now - 2 * DataStore.DAY);
        List<BufferedImage> frames = new ArrayList<BufferedImage>();
        for (int i = 0; i < 10; i++) {
            frames.add(Media.picture(160, 120, new Color(120, 180, 240), new Color(80, 160, 80), i));
        }
        File clip = new File(videos, "生日.avi");
        Media.writeAvi(clip, frames, 5);
        dated(clip, now - 5 * DataStore.DAY);
        File song = new File(music, "海风-小林.wav");
        Media.writeWav(song, 440);
        dated(song, now - 20 * DataStore.DAY);
        File text = new File(docs, "购物清单.txt");
        FileOutputStream out = new FileOutputStream(text);
        out.write("牛奶\n面包\n苹果\n".getBytes("UTF-8"));
        out.close();
        dated(text, now - DataStore.DAY);

        // The client's province config (ProvinceConfigTask): the entry of the app's channel (the manifest names
        // none: empty) shows the app store.
        out = new FileOutputStream(new File(mkdir(new File(dir, "configs")), "default_config.json"));
        out.write("{\"version\":1,\"province\":[{\"channelId\":\"\",\"showStore\":true}]}".getBytes("UTF-8"));
        out.close();

        File personal = new File(dir, "personal");
        dated(picture(new File(mkdir(new File(personal, "我的图片")), "花园.jpg"), "jpg", new Color(170, 210, 250), new Color(200, 90, 120)),
                now - 30 * DataStore.DAY);
        File trip = new File(mkdir(new File(personal, "我的视频")), "旅行.avi");
        Media.writeAvi(trip, frames, 5);
        dated(trip, now - 3 * DataStore.DAY);

        dated(picture(new File(mkdir(new File(personal, PersonalApi.NAS_FOLDER)), "客厅.jpg"), "jpg", new Color(240, 220, 180), new Color(120, 90, 60)),
                now - 8 * DataStore.DAY);

        File cartoons = mkdir(new File(dir, "store/少儿/小熊的一天"));
        Media.writeAvi(new File(cartoons, "第1集.avi"), frames, 5);
        Media.writeAvi(new File(cartoons, "第2集.avi"), frames.subList(0, 6), 5);
        Media.writeAvi(new File(mkdir(new File(dir, "store/纪录片/城市之光")), "城市之光.avi"), frames, 5);

        DataStore store = new DataStore(dir, state);
        family.favorites.add(store.idOf(family.id, new File(photos, "海边.jpg")));
        // What the smart album would have recognised (a person, a city), and a memory album made on the phone.
        long beach = store.idOf(family.id, new File(photos, "海边.jpg"));
        long park = store.idOf(family.id, new File(photos, "公园.jpg"));
        long night = store.idOf(family.id, new File(photos, "夜景.png"));
        tag(family, beach, "location", "青岛");
        tag(family, beach, "human", "小明");
        tag(family, park, "location", "广州");
        tag(family, park, "human", "小明");
        tag(family, night, "location", "广州");
        DataStore.Album holiday = new DataStore.Album();
        holiday.albumId = state.nextId++;
        holiday.name = "海边假期";
        holiday.albumType = 1;
        holiday.files.addAll(Arrays.asList(beach, park));
        family.albums.add(holiday);
        store.save();
    }

    private static void tag(DataStore.Family family, long fileId, String bigClassId, String name) {
        if (!family.tags.containsKey(fileId)) {
            family.tags.put(fileId, new java.util.LinkedHashMap<String, String>());
        }
        family.tags.get(fileId).put(bigClassId, name);
    }

    private static File mkdir(File dir) throws IOException {
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("can't make " + dir);
        }
        return dir;
    }

    private static File picture(File file, String format, Color sky, Color ground) throws IOException {
        Media.writeImage(Media.picture(640, 480, sky, ground, 0), format, file);
        return file;
    }

    private static void dated(File file, long time) {
        file.setLastModified(time);
    }
}
