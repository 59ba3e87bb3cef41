// Part of the local stand-in for the cloud servers (see CloudServer): the family cloud's JSON protocol, as the
// family SDK stand-in (com.cn21.sdk.family) speaks it. Each action reads form fields and answers the JSON of
// the SDK bean, or an ApiError with the reason code that the SDK maps (FamilyResponseException).
package com.android.smart.tv.cloud189.server;

import com.android.smart.tv.cloud189.server.CloudServer.ApiError;
import com.cn21.sdk.family.netapi.bean.ActionRptResult;
import com.cn21.sdk.family.netapi.bean.AdDataBean;
import com.cn21.sdk.family.netapi.bean.ApiTestInfo;
import com.cn21.sdk.family.netapi.bean.ApiTestList;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.BroadbandList;
import com.cn21.sdk.family.netapi.bean.City;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.FamilyClientVersionCheck;
import com.cn21.sdk.family.netapi.bean.FamilyList;
import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;
import com.cn21.sdk.family.netapi.bean.FamilySignInfo;
import com.cn21.sdk.family.netapi.bean.FileList;
import com.cn21.sdk.family.netapi.bean.Folder;
import com.cn21.sdk.family.netapi.bean.ListFiles;
import com.cn21.sdk.family.netapi.bean.LoginInfo;
import com.cn21.sdk.family.netapi.bean.MobileInfo;
import com.cn21.sdk.family.netapi.bean.PlayUrlResult;
import com.cn21.sdk.family.netapi.bean.Province;
import com.cn21.sdk.family.netapi.bean.ProvinceList;
import com.cn21.sdk.family.netapi.bean.QrCode;
import com.cn21.sdk.family.netapi.bean.QrCodeLoginResult;
import com.cn21.sdk.family.netapi.bean.SysDicList;
import com.cn21.sdk.family.netapi.bean.TestSpeedDownloadUrl;
import com.cn21.sdk.family.netapi.bean.TestSpeedDownloadUrls;
import com.cn21.sdk.family.netapi.bean.UploadFile;
import com.cn21.sdk.family.netapi.bean.UserInfo;
import com.cn21.sdk.family.netapi.bean.UserSession;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.util.HelperUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the family cloud's actions from a local data store, in place of a remote service. call
 * first tries the sign-in actions, which need no session. Any other action needs a key that
 * session() gave out and a signature from HelperUtil.sign over the path and date; it then runs
 * under the store's lock, and the store is saved afterwards. The sessions, tokens, qrCodes and
 * smsCodes maps live only as long as this object. Actions on one family pass through scoped, which
 * checks the session, the membership and the trial's expiry. The ordering and space actions always
 * fail with ServiceNotOpen, so nothing is ever bought here.
 */
class FamilyApi {
    private final CloudServer server;
    private final DataStore store;
    private final Random random = new Random();
    /** sessionKey -> secret of the sessions given out; access tokens and QR codes given out. */
    final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    final Map<String, Boolean> tokens = new ConcurrentHashMap<String, Boolean>();
    final Map<String, Boolean> qrCodes = new ConcurrentHashMap<String, Boolean>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

    FamilyApi(CloudServer server) {
        this.server = server;
        this.store = server.store;
    }

    Object call(String action, Map<String, String> p, String sessionKey, String date, String signature, String path)
            throws ApiError, IOException {
        synchronized (store) {
            Object answer = signIn(action, p);
            if (answer != null) {
                return answer;
            }
            String secret = sessionKey == null ? null : sessions.get(sessionKey);
            if (secret == null) {
                throw new ApiError("InvalidSessionKey", "no such session");
            }
            if (!HelperUtil.sign(new Session(null, sessionKey, secret), path, date).equals(signature)) {
                throw new ApiError("InvalidSignature", "bad signature");
            }
            answer = familyCall(action, p, sessionKey);
            store.save();
            return answer;
        }
    }

    /** The sign-in actions (no session yet); null for any other action. */
    private Object signIn(String action, Map<String, String> p) throws ApiError {
        String loginName = store.state.account.loginName;
        if ("getQrCodeUUID".equals(action)) {
            QrCode code = new QrCode();
            code.uuid = UUID.randomUUID().toString();
            qrCodes.put(code.uuid, true);
            return code;
        } else if ("getQrCodeLoginResult".equals(action)) {
            // The account of the data is the one that scans every code.
            if (qrCodes.remove(p.get("uuid")) == null) {
                throw new ApiError("InvalidArgument", "unknown QR code");
            }
            QrCodeLoginResult result = new QrCodeLoginResult();
            result.e189AccessToken = token();
            return result;
        } else if ("getDynamicPwd".equals(action)) {
            if (!loginName.equals(p.get("mobile"))) {
                throw new ApiError("NoSuchUser", "no such user");
            }
            // No text message is sent here; the six-digit code is only kept in smsCodes until
            // dynamicPwdLogin checks it.
            smsCodes.put(loginName, String.format("%06d", random.nextInt(1000000)));
            return "sent";
        } else if ("dynamicPwdLogin".equals(action)) {
            LoginInfo info = new LoginInfo();
            String code = smsCodes.get(String.valueOf(p.get("mobile")));
            if (code == null || !code.equals(p.get("password"))) {
                info.result = -13;
                info.msg = "验证码错误";
                return info;
            }
            smsCodes.remove(loginName);
            info.e189AccessToken = token();
            info.userId = store.state.account.userId;
            info.userName = loginName;
            info.nickName = store.state.account.nickName;
            return info;
        } else if ("loginFamilyMerge".equals(action)) {
            if (p.get("accessToken") == null || tokens.get(p.get("accessToken")) == null) {
                throw new ApiError("InvalidPassword", "the access token is not valid");
            }
            UserSession user = new UserSession();
            user.loginName = loginName;
            user.sessionKey = session();
            user.sessionSecret = sessions.get(user.sessionKey);
            user.familySessionKey = session();
            user.familySessionSecret = sessions.get(user.familySessionKey);
            return user;
        }
        return null;
    }

    /**
     * The open platform's calls, answering {result, msg, <field>}: refreshAccessToken.do gives a new
     * access token for one that sign-in gave out (both stay valid), getTokenCodeByToken.do a token code for it.
     */
    Map<String, Object> openPlatform(String action, Map<String, String> p) {
        Map<String, Object> answer = new java.util.LinkedHashMap<String, Object>();
        if (!"refreshAccessToken.do".equals(action) && !"getTokenCodeByToken.do".equals(action)) {
            answer.put("result", -2);
            answer.put("msg", "no such action: " + action);
        } else if (p.get("accessToken") == null || !tokens.containsKey(p.get("accessToken"))) {
            answer.put("result", -1);
            answer.put("msg", "the access token is not valid");
        } else if ("refreshAccessToken.do".equals(action)) {
            answer.put("result", 0);
            answer.put("accessToken", token());
        } else {
            answer.put("result", 0);
            answer.put("tokenCode", UUID.randomUUID().toString().replace("-", ""));
        }
        return answer;
    }

    private String token() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, true);
        return token;
    }

    String session() {
        String key = UUID.randomUUID().toString();
        sessions.put(key, UUID.randomUUID().toString().replace("-", ""));
        return key;
    }

    private Object familyCall(String action, Map<String, String> p, String sessionKey) throws ApiError, IOException {
        DataStore.Account account = store.state.account;
        if ("getFamilyList".equals(action)) {
            FamilyList list = new FamilyList();
            boolean usable = false;
            for (DataStore.Family f : store.state.families) {
                DataStore.Member me = member(f);
                if (me != null) {
                    list.familyList.add(bean(f, me));
                    usable |= !DataStore.expired(f, System.currentTimeMillis());
                }
            }
            if (!list.familyList.isEmpty() && !usable) {
                throw new ApiError("FamilyExpired", "the family's trial is over");
            }
            return list;
        } else if ("createFamily".equals(action)) {
            for (DataStore.Family f : store.state.families) {
                DataStore.Member me = member(f);
                if (me != null && me.userRole == 1) {
                    throw new ApiError("InvalidArgument", "the user owns a family already");
                }
            }
            DataStore.Family f = new DataStore.Family();
            f.id = store.newId();
            f.remarkName = "我的家庭";
            f.type = 1;
            f.createTime = System.currentTimeMillis();
            f.capacity = 10L << 30;
            DataStore.Member owner = new DataStore.Member();
            owner.userId = account.userId;
            owner.account = account.loginName;
            owner.remarkName = account.nickName;
            owner.userRole = 1;
            f.members.add(owner);
            store.state.families.add(f);
            store.root(f.id).mkdirs();
            return bean(f, owner);
        } else if ("createFormalFamily".equals(action) || "orderEnjoyPack".equals(action) || "extendFamilySpace".equals(action)) {
            throw new ApiError("ServiceNotOpen", "not paid");
        } else if ("getBusiAccountStatus".equals(action)) {
            return 1L;
        } else if ("userLogout".equals(action)) {
            sessions.remove(sessionKey);
            return null;
        } else if ("getMobileInfo".equals(action)) {
            MobileInfo info = new MobileInfo();
            info.mobile = account.loginName;
            info.province = account.province;
            info.provinceCode = account.provinceCode;
            info.city = account.city;
            info.areaCode = account.areaCode;
            return info;
        } else if ("getProvinceCodeList".equals(action)) {
            ProvinceList list = new ProvinceList();
            for (Map.Entry<String, List<String>> e : store.state.provinces.entrySet()) {
                Province province = new Province();
                province.provinceName = e.getKey().split("/")[0];
                province.provinceCode = e.getKey().split("/")[1];
                province.provinceCodeNgd = province.provinceCode;
                for (String c : e.getValue()) {
                    City city = new City();
                    city.cityName = c.split("/")[0];
                    city.cityCode = c.split("/")[1];
                    city.cityCodeNgd = city.cityCode;
                    province.cityList.cityList.add(city);
                }
                list.provinceList.add(province);
            }
            return list;
        } else if ("getBindInfo".equals(action)) {
            return new BroadbandInfo();
        } else if ("getBroadbandList".equals(action)) {
            // The lookup names the chosen area's code (the app sends it as "mobile") or the mobile itself.
            BroadbandList list = new BroadbandList();
            String key = p.get("areaCode") != null ? p.get("areaCode") : p.get("mobile");
            if (account.broadband != null && (account.areaCode.equals(key) || account.loginName.equals(key))) {
                BroadbandList.BroadbandInfo info = new BroadbandList.BroadbandInfo();
                info.broadbandNumber = account.broadband;
                list.broadbandList.add(info);
            }
            return list;
        } else if ("getBroadbandInfo".equals(action) || "isGdBroadbandNumber".equals(action) || "verifyBroadband".equals(action)) {
            if (account.broadband == null || !account.broadband.equals(p.get("broadbandNumber"))) {
                throw new ApiError("NoSuchUser", "no such broadband account");
            }
            if ("verifyBroadband".equals(action) && p.get("verifyCode") != null && !p.get("verifyCode").equals(account.idCard)) {
                throw new ApiError("InvalidIdCard", "the ID card is not the holder's");
            }
            if ("getBroadbandInfo".equals(action)) {
                // No enjoy pack is ordered on it (purchases are refused).
                BroadbandInfo info = new BroadbandInfo();
                info.broadbandNumber = account.broadband;
                info.mobile = account.loginName;
                info.province = account.province;
                info.city = account.city;
                return info;
            }
            return "isGdBroadbandNumber".equals(action) ? (Object) "440000".equals(account.provinceCode) : null;
        } else if ("getTVAdConfigs".equals(action)) {
            return new AdDataBean();
        } else if ("userActionReportV2".equals(action)) {
            ActionRptResult result = new ActionRptResult();
            result.reportSwitch = 1;
            result.dataReportingInterval = store.state.reportInterval;
            return result;
        } else if ("getSysDicInfo".equals(action)) {
            SysDicList list = new SysDicList();
            List<String> names = store.state.dictionary.get(p.get("dicType") + "/" + p.get("dicCode"));
            for (String name : names == null ? Collections.<String>emptyList() : names) {
                SysDicList.SysDic dic = new SysDicList.SysDic();
                dic.dicName = name;
                list.sysDicList.add(dic);
            }
            return list;
        } else if ("clientVersionCheck".equals(action)) {
            FamilyClientVersionCheck check = new FamilyClientVersionCheck();
            String latest = store.state.latestVersion;
            check.upgrade = latest != null && !latest.equals(p.get("version")) ? "0" : "";
            check.cientVersion = latest;
            // The offered version's package address (served from the data's client/ folder, where the data maker puts none).
            check.downloadUrl = "0".equals(check.upgrade) ? server.getUrl() + "/client/" + latest + ".apk" : null;
            File apk = new File(store.dir, "client/" + latest + ".apk");
            check.installFileSize = apk.isFile() ? apk.length() : null;
            return check;
        } else if ("getApiTestList".equals(action)) {
            // One API to test: this server's QR-code action, which answers without a session.
            ApiTestList list = new ApiTestList();
            ApiTestInfo test = new ApiTestInfo();
            test.url = server.getUrl() + "/family/getQrCodeUUID";
            list.apiTestList.add(test);
            return list;
        } else if ("getTestSpeedDownloadUrls".equals(action)) {
            TestSpeedDownloadUrls urls = new TestSpeedDownloadUrls();
            for (DataStore.Family f : store.state.families) {
                List<File> files = new ArrayList<File>();
                DataStore.walk(store.root(f.id), files);
                for (File file : files) {
                    if (member(f) != null && DataStore.mediaType(file.getName()) == 3) {
                        TestSpeedDownloadUrl url = new TestSpeedDownloadUrl();
                        url.fileId = store.idOf(f.id, file);
                        url.size = file.length();
                        url.url = downloadUrl(f.id, url.fileId);
                        url.resourcePool = "视频";
                        url.frequency = 1;
                        urls.downloadUrlList.add(url);
                    }
                }
            }
            return urls;
        }
        return familyScoped(action, p, sessionKey);
    }

    /**
     * The family of a request on it (on any path): the session, the request's own (without one, the account's
     * sign-in), is one the server gave out, the user is a member and the family is not expired.
     */
    DataStore.Family scoped(long familyId, String sessionKey) throws ApiError {
        if (sessionKey == null ? sessions.isEmpty() : !sessions.containsKey(sessionKey)) {
            throw new ApiError("InvalidSessionKey", "no such session");
        }
        DataStore.Family f = store.family(familyId);
        if (f == null || member(f) == null) {
            throw new ApiError("MemberInfoNotExist", "the user is not a member of the family");
        }
        if (DataStore.expired(f, System.currentTimeMillis())) {
            throw new ApiError("FamilyExpired", "the family's trial is over");
        }
        return f;
    }

    /** The actions on one family, which must be the user's and not expired. */
    private Object familyScoped(String action, Map<String, String> p, String sessionKey) throws ApiError, IOException {
        DataStore.Family f = scoped(number(p, "familyId", 0), sessionKey);
        DataStore.Member me = member(f);
        if ("getUserInfo".equals(action)) {
            List<File> files = new ArrayList<File>();
            DataStore.walk(store.root(f.id), files);
            long used = 0;
            for (File file : files) {
                used += file.length();
            }
            UserInfo info = new UserInfo();
            info.loginName = store.state.account.loginName;
            info.capacity = f.capacity;
            info.available = f.capacity - used;
            info.maxFilesize = 4L << 30;
            return info;
        } else if ("listFiles".equals(action)) {
            return list(f, p);
        } else if ("getFolderInfo".equals(action)) {
            File folder = p.containsKey("folderPath") ? new File(store.root(f.id), p.get("folderPath")) : folder(f, p);
            if (!folder.isDirectory()) {
                throw new ApiError("FileNotFound", "no such folder");
            }
            return folderBean(f, folder);
        } else if ("getFileDownloadUrl".equals(action)) {
            return downloadUrl(f.id, store.idOf(f.id, file(p, number(p, "fileId", 0), sessionKey)));
        } else if ("getVideoPlayUrl".equals(action)) {
            File file = file(p, number(p, "fileId", 0), sessionKey);
            if (DataStore.mediaType(file.getName()) != 3) {
                throw new ApiError("InvalidArgument", "not a video");
            }
            PlayUrlResult result = new PlayUrlResult();
            result.url = downloadUrl(f.id, store.idOf(f.id, file));
            result.playUrl = result.url;
            return result;
        } else if ("getFamilyFavoriteFileList".equals(action)) {
            List<File> files = new ArrayList<File>();
            for (long id : f.favorites) {
                File file = store.byId(f.id, id);
                int type = (int) number(p, "mediaType", 0);
                if (file != null && file.isFile() && (type == 0 || DataStore.mediaType(file.getName()) == type)) {
                    files.add(file);
                }
            }
            ListFiles list = new ListFiles();
            list.fileList = page(f, new ArrayList<File>(), files, p);
            list.lastRev = System.currentTimeMillis();
            return list;
        } else if ("getFamilyMemberList".equals(action)) {
            FamilyMemberList list = new FamilyMemberList();
            for (DataStore.Member m : f.members) {
                FamilyMember member = new FamilyMember();
                member.userId = m.userId;
                member.account = m.account;
                member.remarkName = m.remarkName;
                member.userRole = m.userRole;
                list.memberList.add(member);
            }
            return list;
        } else if ("addFamilyMember".equals(action)) {
            String account = String.valueOf(p.get("account"));
            if (me.userRole != 1) {
                throw new ApiError("PermissionDenied", "only the owner adds members");
            }
            if (!account.matches("1\\d{10}")) {
                throw new ApiError("InvalidArgument", "not a mobile number");
            }
            for (DataStore.Member m : f.members) {
                if (account.equals(m.account)) {
                    throw new ApiError("MemberAlreadyExists", "already a member");
                }
            }
            if (f.members.size() >= 10) {
                throw new ApiError("MemberCountOverLimit", "the family is full");
            }
            DataStore.Member m = new DataStore.Member();
            m.userId = store.newId();
            m.account = account;
            m.remarkName = account;
            m.userRole = 2;
            f.members.add(m);
            return null;
        } else if ("setFamilyRemarkName".equals(action)) {
            String name = p.get("remarkName");
            if (name == null || name.trim().isEmpty()) {
                throw new ApiError("InvalidArgument", "empty name");
            }
            f.remarkName = name;
            return null;
        } else if ("getAddFamilyQRCode".equals(action)) {
            return UUID.randomUUID().toString();
        } else if ("exeFamilyUserSign".equals(action)) {
            FamilySignInfo info = new FamilySignInfo();
            String today = DataStore.time(System.currentTimeMillis()).substring(0, 10);
            if (today.equals(f.lastSignDay)) {
                info.signStatus = 1;
            } else {
                f.lastSignDay = today;
                info.bonusSpace = 10L << 20;
                f.capacity += info.bonusSpace;
            }
            return info;
        } else if ("commonReport".equals(action)) {
            if (!store.state.reports.add(f.id + "/" + p.get("reportType") + "/" + p.get("content"))) {
                throw new ApiError("AlreadySubmitted", "submitted before");
            }
            return 0L;
        } else if ("submitRead".equals(action)) {
            return null;
        } else if ("createUploadFile".equals(action)) {
            // Uploads go through the personal cloud's upload actions, into the family's tree.
            Map<String, String> q = new java.util.LinkedHashMap<String, String>(p);
            q.put("familyId", String.valueOf(f.id));
            String xml = server.personal.call("createUploadFile.action", q, sessionKey);
            UploadFile upload = new UploadFile();
            upload.uploadFileId = Long.parseLong(tag(xml, "uploadFileId"));
            upload.fileUploadUrl = tag(xml, "fileUploadUrl").replace("&amp;", "&");
            upload.fileCommitUrl = tag(xml, "fileCommitUrl").replace("&amp;", "&");
            upload.fileDataExists = "1".equals(tag(xml, "fileDataExists"));
            upload.size = number(p, "size", 0);
            return upload;
        }
        throw new ApiError("InvalidArgument", "no such action: " + action);
    }

    private static String tag(String xml, String name) {
        int start = xml.indexOf("<" + name + ">") + name.length() + 2;
        return xml.substring(start, xml.indexOf("</" + name + ">", start));
    }

    /** The file of the download/preview address (familyId of the query; a family's as scoped allows), or FileNotFound. */
    File file(Map<String, String> p, long fileId, String sessionKey) throws ApiError {
        long familyId = number(p, "familyId", 0);
        if (familyId > 0) {
            scoped(familyId, sessionKey);
        }
        File file = store.byId(familyId, fileId);
        if (file == null || !file.isFile()) {
            throw new ApiError("FileNotFound", "no such file");
        }
        return file;
    }

    private String downloadUrl(long familyId, long fileId) {
        return server.getUrl() + "/family/download/" + fileId + "?familyId=" + familyId;
    }

    private DataStore.Member member(DataStore.Family f) {
        for (DataStore.Member m : f.members) {
            if (m.userId == store.state.account.userId) {
                return m;
            }
        }
        return null;
    }

    private Family bean(DataStore.Family f, DataStore.Member me) {
        Family family = new Family();
        family.id = f.id;
        family.remarkName = f.remarkName;
        family.type = f.type;
        family.userRole = me.userRole;
        family.useFlag = store.state.families.indexOf(f) == 0 ? 0 : 1;
        family.createTime = DataStore.time(f.createTime);
        // A trial that is over ends where it began, which the app reads as expired.
        family.expireTime = f.type == 2 ? null
                : DataStore.time(DataStore.expired(f, System.currentTimeMillis()) ? f.createTime : f.createTime + DataStore.TRIAL);
        return family;
    }

    /** The folder of the folderId field; the family's root without one. */
    private File folder(DataStore.Family f, Map<String, String> p) throws ApiError {
        if (p == null || p.get("folderId") == null && p.get("parentFolderId") == null) {
            return store.root(f.id);
        }
        long id = number(p, p.get("folderId") != null ? "folderId" : "parentFolderId", 0);
        File folder = store.byId(f.id, id);
        if (folder == null || !folder.isDirectory()) {
            throw new ApiError("FileNotFound", "no such folder");
        }
        return folder;
    }

    /**
     * A page of a folder (without one: of every file of the family). fileType 1 lists files only;
     * mediaType (1 picture, 2 music, 3 video, 4 document) keeps one kind; orderBy 1 name, 2 size, 3 time.
     */
    private FileList list(DataStore.Family f, Map<String, String> p) throws ApiError, IOException {
        List<File> folders = new ArrayList<File>();
        List<File> files = store.select(number(p, "folderId", -1) < 0 ? null : folder(f, p), f.id, (int) number(p, "mediaType", 0),
                number(p, "fileType", 0) == 1, (int) number(p, "orderBy", 1), "true".equals(p.get("descending")), folders);
        return page(f, folders, files, p);
    }

    private FileList page(DataStore.Family f, List<File> folders, List<File> files, Map<String, String> p) throws IOException {
        FileList list = new FileList();
        list.count = folders.size() + files.size();
        int size = (int) number(p, "pageSize", 0);
        int from = size > 0 ? (int) (Math.max(1, number(p, "pageNum", 1)) - 1) * size : 0;
        int to = size > 0 ? Math.min(list.count, from + size) : list.count;
        for (int i = from; i < to; i++) {
            if (i < folders.size()) {
                list.folderList.add(folderBean(f, folders.get(i)));
            } else {
                list.fileList.add(fileBean(f, files.get(i - folders.size())));
            }
        }
        return list;
    }

    private Folder folderBean(DataStore.Family f, File dir) {
        Folder folder = new Folder();
        folder.id = store.idOf(f.id, dir);
        folder.name = dir.equals(store.root(f.id)) ? f.remarkName : dir.getName();
        folder.path = store.relative(f.id, dir);
        folder.rev = dir.lastModified();
        folder.createDate = DataStore.time(dir.lastModified());
        folder.lastOpTime = folder.createDate;
        folder.parentFolderId = dir.equals(store.root(f.id)) ? 0 : store.idOf(f.id, dir.getParentFile());
        return folder;
    }

    private com.cn21.sdk.family.netapi.bean.File fileBean(DataStore.Family f, File file) throws IOException {
        com.cn21.sdk.family.netapi.bean.File bean = new com.cn21.sdk.family.netapi.bean.File();
        bean.id = store.idOf(f.id, file);
        bean.name = file.getName();
        bean.size = file.length();
        bean.md5 = DataStore.md5(file);
        bean.path = store.relative(f.id, file);
        bean.rev = file.lastModified();
        bean.mediaType = DataStore.mediaType(file.getName());
        bean.createDate = DataStore.time(file.lastModified());
        bean.lastOpTime = bean.createDate;
        bean.parentFolderId = store.idOf(f.id, file.getParentFile());
        if (bean.mediaType == 1 || bean.mediaType == 3) {
            String preview = server.getUrl() + "/family/file/preview?familyId=" + f.id + "&fileId=" + bean.id + "&size=";
            bean.smallUrl = preview + "160_160";
            bean.largeUrl = preview + "600_600";
        }
        bean.favoriteLabel = f.favorites.contains(bean.id) ? 1 : 0;
        return bean;
    }

    private static long number(Map<String, String> p, String name, long fallback) {
        String value = p.get(name);
        return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
    }
}
