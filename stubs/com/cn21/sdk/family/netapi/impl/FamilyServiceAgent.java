// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): the family cloud API, one request a call (see AbstractServiceAgent).
package com.cn21.sdk.family.netapi.impl;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.ActionRptResult;
import com.cn21.sdk.family.netapi.bean.AdDataBean;
import com.cn21.sdk.family.netapi.bean.ApiTestList;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.BroadbandList;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.FamilyClientVersionCheck;
import com.cn21.sdk.family.netapi.bean.FamilyList;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;
import com.cn21.sdk.family.netapi.bean.FamilySignInfo;
import com.cn21.sdk.family.netapi.bean.FileList;
import com.cn21.sdk.family.netapi.bean.Folder;
import com.cn21.sdk.family.netapi.bean.ListFiles;
import com.cn21.sdk.family.netapi.bean.MobileInfo;
import com.cn21.sdk.family.netapi.bean.PlayUrlResult;
import com.cn21.sdk.family.netapi.bean.ProvinceList;
import com.cn21.sdk.family.netapi.bean.SysDicList;
import com.cn21.sdk.family.netapi.bean.TestSpeedDownloadUrls;
import com.cn21.sdk.family.netapi.bean.UploadFile;
import com.cn21.sdk.family.netapi.bean.UserInfo;
import com.cn21.sdk.family.netapi.bean.VideoUrl;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.service.FamilyService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class FamilyServiceAgent extends AbstractServiceAgent implements FamilyService {

    /** A null session is allowed; the server then refuses the calls that need one. */
    public FamilyServiceAgent(Session session) {
        super(session, null, FamilyConfig.DEFAULT_RECEIVE_TIMEOUT);
    }

    @Override
    public UserInfo getUserInfo(long familyId) throws FamilyResponseException, IOException {
        return send("getUserInfo", UserInfo.class, "familyId", familyId);
    }

    @Override
    public FileList listFiles(long familyId, Long folderId, Integer fileType, Integer mediaType, Integer iconOption, Integer orderBy,
                              Boolean descending, Integer pageNum, Integer pageSize) throws FamilyResponseException, IOException {
        return send("listFiles", FileList.class, "familyId", familyId, "folderId", folderId, "fileType", fileType,
                "mediaType", mediaType, "iconOption", iconOption, "orderBy", orderBy, "descending", descending,
                "pageNum", pageNum, "pageSize", pageSize);
    }

    @Override
    public FileList listMediaFiles(long familyId, Long folderId, Integer mediaType, Integer iconOption, Integer orderBy,
                                   Boolean descending, Integer pageNum, Integer pageSize) throws FamilyResponseException, IOException {
        return send("listFiles", FileList.class, "familyId", familyId, "folderId", folderId, "fileType", 1,
                "mediaType", mediaType, "iconOption", iconOption, "orderBy", orderBy, "descending", descending,
                "pageNum", pageNum, "pageSize", pageSize);
    }

    @Override
    public Folder getFolderInfo(long familyId, long folderId) throws FamilyResponseException, IOException {
        return send("getFolderInfo", Folder.class, "familyId", familyId, "folderId", folderId);
    }

    @Override
    public Folder getFolderInfo(long familyId, String folderPath) throws FamilyResponseException, IOException {
        return send("getFolderInfo", Folder.class, "familyId", familyId, "folderPath", folderPath);
    }

    @Override
    public String getFileDownloadUrl(long familyId, long fileId, Boolean direct) throws FamilyResponseException, IOException {
        return send("getFileDownloadUrl", String.class, "familyId", familyId, "fileId", fileId);
    }

    @Override
    public UploadFile createUploadFile(long familyId, Long parentFolderId, String fileName, long size, String md5)
            throws FamilyResponseException, IOException {
        return send("createUploadFile", UploadFile.class, "familyId", familyId, "parentFolderId", parentFolderId,
                "fileName", fileName, "size", size, "md5", md5);
    }

    @Override
    public ActionRptResult userActionReportV2(HttpEntity report) throws FamilyResponseException, IOException {
        String type = report.getContentType() != null ? report.getContentType().getValue() : "application/octet-stream";
        return post("userActionReportV2", EntityUtils.toByteArray(report), type, ActionRptResult.class);
    }

    @Override
    public FamilyList getFamilyList() throws FamilyResponseException, IOException {
        return send("getFamilyList", FamilyList.class);
    }

    @Override
    public FamilyMemberList getFamilyMemberList(long familyId) throws FamilyResponseException, IOException {
        return send("getFamilyMemberList", FamilyMemberList.class, "familyId", familyId);
    }

    @Override
    public void addFamilyMember(long familyId, String account) throws FamilyResponseException, IOException {
        send("addFamilyMember", null, "familyId", familyId, "account", account);
    }

    @Override
    public void setFamilyRemarkName(long familyId, String remarkName) throws FamilyResponseException, IOException {
        send("setFamilyRemarkName", null, "familyId", familyId, "remarkName", remarkName);
    }

    @Override
    public Family createFamily() throws FamilyResponseException, IOException {
        return send("createFamily", Family.class);
    }

    @Override
    public Family createFormalFamily(String account, String password) throws FamilyResponseException, IOException {
        return send("createFormalFamily", Family.class, "account", account, "password", password);
    }

    @Override
    public String getAddFamilyQRCode(long familyId) throws FamilyResponseException, IOException {
        return send("getAddFamilyQRCode", String.class, "familyId", familyId);
    }

    @Override
    public FamilySignInfo exeFamilyUserSign(long familyId) throws FamilyResponseException, IOException {
        return send("exeFamilyUserSign", FamilySignInfo.class, "familyId", familyId);
    }

    @Override
    public void extendFamilySpace(long familyId, String account) throws FamilyResponseException, IOException {
        send("extendFamilySpace", null, "familyId", familyId, "account", account);
    }

    @Override
    public long getBusiAccountStatus(long familyId, String account) throws FamilyResponseException, IOException {
        return send("getBusiAccountStatus", Long.class, "familyId", familyId, "account", account);
    }

    @Override
    public Family orderEnjoyPack(String packId, int packType, String provinceCode, String areaCode) throws FamilyResponseException, IOException {
        return send("orderEnjoyPack", Family.class, "packId", packId, "packType", packType, "provinceCode", provinceCode,
                "areaCode", areaCode);
    }

    @Override
    public ProvinceList getProvinceCodeList() throws FamilyResponseException, IOException {
        return send("getProvinceCodeList", ProvinceList.class);
    }

    @Override
    public MobileInfo getMobileInfo() throws FamilyResponseException, IOException {
        return send("getMobileInfo", MobileInfo.class);
    }

    @Override
    public BroadbandInfo getBindInfo() throws FamilyResponseException, IOException {
        return send("getBindInfo", BroadbandInfo.class);
    }

    @Override
    public BroadbandInfo getBroadBandInfo(String broadbandNumber) throws FamilyResponseException, IOException {
        return send("getBroadbandInfo", BroadbandInfo.class, "broadbandNumber", broadbandNumber);
    }

    @Override
    public BroadbandList getBroadbandByIp(String ip, String areaCode) throws FamilyResponseException, IOException {
        return send("getBroadbandList", BroadbandList.class, "ip", ip, "areaCode", areaCode);
    }

    @Override
    public BroadbandList getBroadbandByMobile(String mobile) throws FamilyResponseException, IOException {
        return send("getBroadbandList", BroadbandList.class, "mobile", mobile);
    }

    @Override
    public boolean isGdBroadbandNumber(String broadbandNumber) throws FamilyResponseException, IOException {
        return send("isGdBroadbandNumber", Boolean.class, "broadbandNumber", broadbandNumber);
    }

    @Override
    public void verifyBroadbandById(String broadbandNumber, String verifyCode, String mobile) throws FamilyResponseException, IOException {
        send("verifyBroadband", null, "broadbandNumber", broadbandNumber, "verifyCode", verifyCode, "mobile", mobile);
    }

    @Override
    public void broadbandAuth(String broadbandNumber, String authCode, String authParam) throws FamilyResponseException, IOException {
        send("verifyBroadband", null, "broadbandNumber", broadbandNumber, "authCode", authCode, "authParam", authParam);
    }

    @Override
    public PlayUrlResult getVideoPlayUrl(long familyId, long fileId, long type, long flag) throws FamilyResponseException, IOException {
        return send("getVideoPlayUrl", PlayUrlResult.class, "familyId", familyId, "fileId", fileId, "type", type, "flag", flag);
    }

    @Override
    public VideoUrl vlcVideoUrl(long familyId, long fileId, String dt) throws FamilyResponseException, IOException {
        PlayUrlResult result = getVideoPlayUrl(familyId, fileId, 3, 0);
        VideoUrl url = new VideoUrl();
        url.mVideoPlayUrl = result == null ? null : result.url;
        return url;
    }

    @Override
    public ListFiles getFamilyFavoriteFileList(long familyId, int mediaType, int iconOption, int orderBy, boolean descending,
                                               int pageNum, int pageSize) throws FamilyResponseException, IOException {
        return send("getFamilyFavoriteFileList", ListFiles.class, "familyId", familyId, "mediaType", mediaType,
                "iconOption", iconOption, "orderBy", orderBy, "descending", descending, "pageNum", pageNum, "pageSize", pageSize);
    }

    @Override
    public AdDataBean getTVAdConfigs() throws FamilyResponseException, IOException {
        return send("getTVAdConfigs", AdDataBean.class);
    }

    @Override
    public TestSpeedDownloadUrls getTestSpeedDownloadUrls() throws FamilyResponseException, IOException {
        return send("getTestSpeedDownloadUrls", TestSpeedDownloadUrls.class);
    }

    @Override
    public SysDicList getSysDicInfo(String dicType, String dicCode) throws FamilyResponseException, IOException {
        return send("getSysDicInfo", SysDicList.class, "dicType", dicType, "dicCode", dicCode);
    }

    @Override
    public void submitRead(long familyId, int type, String clientType, long messageId) throws FamilyResponseException, IOException {
        send("submitRead", null, "familyId", familyId, "type", type, "clientType", clientType, "messageId", messageId);
    }

    @Override
    public long commonReport(long familyId, String content, long reportType) throws FamilyResponseException, IOException {
        return send("commonReport", Long.class, "familyId", familyId, "content", content, "reportType", reportType);
    }

    @Override
    public FamilyClientVersionCheck clientVersionCheck(String account, String clientType, String sn, String model, String imei,
                                                       long osFamily, long osVersion, String version, String channelId)
            throws FamilyResponseException, IOException {
        return send("clientVersionCheck", FamilyClientVersionCheck.class, "account", account, "clientType", clientType,
                "sn", sn, "model", model, "imei", imei, "version", version, "channelId", channelId);
    }

    @Override
    public void userLogout() throws FamilyResponseException, IOException {
        send("userLogout", null);
    }

    @Override
    public ApiTestList getApiTestList() throws FamilyResponseException, IOException {
        return send("getApiTestList", ApiTestList.class);
    }

    /** Sends the request as given (GET with a query, or a form POST) and answers "status message" and the body. */
    @Override
    public String testApi(String url, String method, Map<String, String> headers, Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.append(query.length() > 0 ? "&" : "").append(param.getKey()).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        boolean get = "GET".equalsIgnoreCase(method);
        HttpURLConnection conn = (HttpURLConnection) new URL(get && query.length() > 0 ? url + "?" + query : url).openConnection();
        try {
            conn.setConnectTimeout(FamilyConfig.DEFAULT_CONNECTION_TIMEOUT);
            conn.setReadTimeout(FamilyConfig.DEFAULT_RECEIVE_TIMEOUT);
            conn.setRequestMethod(get ? "GET" : "POST");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (!get) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return status + " " + conn.getResponseMessage() + "\n" + body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
