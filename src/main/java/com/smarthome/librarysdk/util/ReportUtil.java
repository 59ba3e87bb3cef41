/*
 * Bridges ad data to the shared ReportHelper singleton. init configures it with device identity
 * from HardwareInfo and starts it against the report address from Constant. report turns one ad
 * body, an event type and a site id into a single postMsg call, taking position and page values
 * from AdUtilsManager keyed by that site id.
 */
package com.smarthome.librarysdk.util;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.AppInit;
import com.smarthome.librarysdk.ad.AdUtilsManager;
import com.smarthome.librarysdk.data.Constant;
import com.smarthome.librarysdk.model.HardwareInfo;
import com.smarthome.librarysdk.model.MessageEntity;
import com.smarthome.librarysdk.report.ReportHelper;

import java.util.List;

public class ReportUtil {

    public static void report(MessageEntity.BodyBean bodyBean, String eventType, String siteid) {
        // A null body is ignored, so no event is posted.
        if (bodyBean != null) {
            String materialID = bodyBean.getId();
            String materialName = bodyBean.getName();
            int duration = bodyBean.getDuration();
            String audienceID = bodyBean.getAudienceId();
            String owner = bodyBean.getOwner();

            String materialURI = ReportUtil.extractImage(bodyBean.getResources());
            String positionID = AdUtilsManager.getKeyPlacement(siteid);
            String startTime = AdUtilsManager.getKeyPages(siteid);
            String event = eventType;

            // Duration is sent as text, and three empty strings fill the fields between the
            // material URI and the hardware sp id and channel type.
            ReportHelper.getInstance().postMsg(materialID, materialName, event, "" + duration, positionID, startTime, audienceID, owner, materialURI, "", "", "", HardwareInfo.getSpId(), HardwareInfo.getActChannelType());

        }
    }

    public static void init() {
        Logger.debug("ReportUtil_初始化上报");

        // The setters chain, and start runs last on the fully configured helper with the
        // application and the report address.
        ReportHelper.getInstance()
                .setMac(HardwareInfo.getMac())
                .setManufacturer(HardwareInfo.getManufacturer())
                .setAreaCode(HardwareInfo.getAreaNo())
                .setUserId(HardwareInfo.getUserId())
                .setPlatform("")
                .setStbId(HardwareInfo.getStbid())
                .setIp("")
                .setUserGroup("").start(AppInit.getApplication(), Constant.getReportIP());


        Logger.debug("ReportUtil_初始化上报结束");

    }

    // 目前总是返回空字符串
    public static String extractImage(MessageEntity.BodyBean.ResourcesBean resources) {
        if (resources != null) {
            int adFormats = resources.getAdFormats();
            switch (adFormats) {
                case 0:
                    // Only ad format 0 looks at the images, and getImages must return a non-null
                    // list here because size is called on it.
                    List<MessageEntity.BodyBean.ResourcesBean.ImagesBean> images = resources.getImages();
                    int size = images.size();
                    if (size > 0) {
                        int index = 0;
                        MessageEntity.BodyBean.ResourcesBean.ImagesBean imagesBean = images.get(index);
                    }
                    break;
                default:
                    break;
            }

        }
        return "";
    }
}
