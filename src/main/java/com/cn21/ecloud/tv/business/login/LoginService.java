/*
 * Contract for a TV login front end: requesting and using SMS codes, fetching and using QR codes,
 * and cancelling requests in flight.
 */
package com.cn21.ecloud.tv.business.login;

import com.cn21.sdk.family.netapi.bean.QrCode;
import com.cn21.sdk.family.netapi.bean.QrCodeLoginResult;

public interface LoginService {


	void getDynamicPwd(String phoneNum) throws Exception;


	void startDynamicPwdLogin(String phoneNum, String pwd) throws Exception;


	void cancel();

	QrCode getQrCodeUUID() throws Exception;

	QrCodeLoginResult startQrcodeLogin(String uuid) throws Exception;
}
