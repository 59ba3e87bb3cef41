// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): the family cloud API (implemented by impl.FamilyServiceAgent).
package com.cn21.sdk.family.netapi.service;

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
import com.cn21.sdk.family.netapi.report.UxNetworkPerformanceListener;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * Every call is one request; an error answered by the server is thrown as FamilyResponseException,
 * a call after abortService as CancellationException.
 */
public interface FamilyService {
    void abortService();

    void setUxNetworkPerformanceListener(UxNetworkPerformanceListener listener);

    UserInfo getUserInfo(long familyId) throws FamilyResponseException, IOException;

    FileList listFiles(long familyId, Long folderId, Integer fileType, Integer mediaType, Integer iconOption, Integer orderBy,
                       Boolean descending, Integer pageNum, Integer pageSize) throws FamilyResponseException, IOException;

    FileList listMediaFiles(long familyId, Long folderId, Integer mediaType, Integer iconOption, Integer orderBy,
                            Boolean descending, Integer pageNum, Integer pageSize) throws FamilyResponseException, IOException;

    Folder getFolderInfo(long familyId, long folderId) throws FamilyResponseException, IOException;

    Folder getFolderInfo(long familyId, String folderPath) throws FamilyResponseException, IOException;

    String getFileDownloadUrl(long familyId, long fileId, Boolean direct) throws FamilyResponseException, IOException;

    UploadFile createUploadFile(long familyId, Long parentFolderId, String fileName, long size, String md5) throws FamilyResponseException, IOException;

    ActionRptResult userActionReportV2(HttpEntity report) throws FamilyResponseException, IOException;

    FamilyList getFamilyList() throws FamilyResponseException, IOException;

    FamilyMemberList getFamilyMemberList(long familyId) throws FamilyResponseException, IOException;

    void addFamilyMember(long familyId, String account) throws FamilyResponseException, IOException;

    void setFamilyRemarkName(long familyId, String remarkName) throws FamilyResponseException, IOException;

    Family createFamily() throws FamilyResponseException, IOException;

    Family createFormalFamily(String account, String password) throws FamilyResponseException, IOException;

    String getAddFamilyQRCode(long familyId) throws FamilyResponseException, IOException;

    FamilySignInfo exeFamilyUserSign(long familyId) throws FamilyResponseException, IOException;

    void extendFamilySpace(long familyId, String account) throws FamilyResponseException, IOException;

    long getBusiAccountStatus(long familyId, String account) throws FamilyResponseException, IOException;

    Family orderEnjoyPack(String packId, int packType, String provinceCode, String areaCode) throws FamilyResponseException, IOException;

    ProvinceList getProvinceCodeList() throws FamilyResponseException, IOException;

    MobileInfo getMobileInfo() throws FamilyResponseException, IOException;

    BroadbandInfo getBindInfo() throws FamilyResponseException, IOException;

    BroadbandInfo getBroadBandInfo(String broadbandNumber) throws FamilyResponseException, IOException;

    BroadbandList getBroadbandByIp(String ip, String areaCode) throws FamilyResponseException, IOException;

    BroadbandList getBroadbandByMobile(String mobile) throws FamilyResponseException, IOException;

    boolean isGdBroadbandNumber(String broadbandNumber) throws FamilyResponseException, IOException;

    void verifyBroadbandById(String broadbandNumber, String verifyCode, String mobile) throws FamilyResponseException, IOException;

    void broadbandAuth(String broadbandNumber, String authCode, String authParam) throws FamilyResponseException, IOException;

    PlayUrlResult getVideoPlayUrl(long familyId, long fileId, long type, long flag) throws FamilyResponseException, IOException;

    VideoUrl vlcVideoUrl(long familyId, long fileId, String dt) throws FamilyResponseException, IOException;

    ListFiles getFamilyFavoriteFileList(long familyId, int mediaType, int iconOption, int orderBy, boolean descending,
                                        int pageNum, int pageSize) throws FamilyResponseException, IOException;

    AdDataBean getTVAdConfigs() throws FamilyResponseException, IOException;

    TestSpeedDownloadUrls getTestSpeedDownloadUrls() throws FamilyResponseException, IOException;

    SysDicList getSysDicInfo(String dicType, String dicCode) throws FamilyResponseException, IOException;

    void submitRead(long familyId, int type, String clientType, long messageId) throws FamilyResponseException, IOException;

    long commonReport(long familyId, String content, long reportType) throws FamilyResponseException, IOException;

    FamilyClientVersionCheck clientVersionCheck(String account, String clientType, String sn, String model, String imei,
                                                long osFamily, long osVersion, String version, String channelId) throws FamilyResponseException, IOException;

    void userLogout() throws FamilyResponseException, IOException;

    ApiTestList getApiTestList() throws FamilyResponseException, IOException;

    String testApi(String url, String method, Map<String, String> headers, Map<String, String> params) throws IOException;
}
