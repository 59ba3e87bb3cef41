/*
 * Static entry points for putting a device on a network. Wi-Fi scanning, AP activation and the
 * direct link pass straight to the viewer user object, with the scan and direct callbacks wrapped
 * in forwarders. generateQRCodeWithSSID builds the provisioning string from the Wi-Fi name,
 * password, bind code and product id. It returns null if any of the four is empty or if encoding
 * throws.
 */
package com.evlevio.smarthome.unisdk;

import android.text.TextUtils;

import com.evlevio.smarthome.unisdk.utils.UNLogUtils;
import com.evlevio.smarthome.unisdk.utils.UNQRCodeUtils;
import com.evlevio.smarthome.unisdk.utils.encrypt.UNBase64;
import com.evlevio.smarthome.viewer.business.ZJViewer;
import com.evlevio.smarthome.viewer.callback.IDirectDeviceCallback;
import com.evlevio.smarthome.viewer.callback.IGetWiFiListCallback;

/**
 * device direct link api
 */
public class UNSetNetwork {
    /**
     * Get wifi list nearby
     *
     * @param l callback
     */
    public static void getWiFiList(IGetWiFiListCallback l) {
        ZJViewer.getInstance().getZJViewerUser().getWiFiList(new WiFiListCallbackForwarder(l));
    }

    public static void activatorDeviceByAP(String wifiName, String password, String gatewayId) {
        ZJViewer.getInstance().getZJViewerUser().activatorDeviceByAP(wifiName, password, gatewayId);
    }

    public static void startDirect(IDirectDeviceCallback l) {
        ZJViewer.getInstance().getZJViewerUser().startDirect(new DirectDeviceCallbackForwarder(l));
    }


    /**
     * stop direct link
     */
    public static void stopDirect() {
        ZJViewer.getInstance().getZJViewerUser().stopDirect();
    }


    /**
     * get qr code
     *
     * @param wifiName    wifi name
     * @param password    wifi password
     * @param deviceKey   one-time bind code
     * @param prodID      device code, also the encoding key
     * @return the QR code string, or null when a parameter is empty or encoding fails
     */

    public static String generateQRCodeWithSSID(String wifiName, String password, String deviceKey, String prodID) {
        String qrcodeString = null;
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(deviceKey) && !TextUtils.isEmpty(prodID) && !TextUtils.isEmpty(wifiName)) {
            try {
                // The password and bind code are joined into one "P:...;C:..." text; this is the
                // only part passed through bitcode.
                String param = String.format("P:%s;C:%s", password, deviceKey);
                // getBytes() uses the platform default charset, so the Base64 of the Wi-Fi name
                // depends on it.
                byte[] temp = wifiName.getBytes();
                // The final string has the form Base64(wifiName) + "|" + Base64(coded params); the
                // pipe separates the two parts.
                String tmp1 = UNBase64.encode(temp) + "|";
                String sDeviceKey = prodID;
                // prodID serves as the key twice, as given and reversed; for example "AB12" gives
                // "21BA".
                String sNewDeviceKey = new StringBuffer(sDeviceKey).reverse().toString();
                // Both key strings are turned into int arrays through their ASCII form before
                // bitcode uses them.
                int[] deviceKeyArray = UNQRCodeUtils.stringToInt(UNQRCodeUtils.stringToAscii(sDeviceKey));
                int[] newDeviceKeyArray = UNQRCodeUtils.stringToInt(UNQRCodeUtils.stringToAscii(sNewDeviceKey));
                char[] tmp2 = UNQRCodeUtils.bitcode(param.toCharArray(), deviceKeyArray, newDeviceKeyArray);
                qrcodeString = tmp1 + UNBase64.encode(new String(tmp2).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
                UNLogUtils.d("getQRString", "param error");
            }
        } else {
            // The password appears in the log only when it is empty and is shown as *** otherwise;
            // the bind code and product id are logged as given.
            UNLogUtils.d("getQRString", "some param is null  \n"
                    + "mPsw : " + (TextUtils.isEmpty(password) ? password : "***")
                    + "\nOnceBindCode : " + deviceKey
                    + "\ndeviceCode : " + prodID);
        }
        // null here means the inputs were rejected or encoding threw, so callers must check for
        // it.
        return qrcodeString;
    }
}
