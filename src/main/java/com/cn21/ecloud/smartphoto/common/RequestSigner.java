/*
 * Builds request signatures two ways. generateSignature joins the app id, the family id or the
 * session key, the operation, the request URI and a seconds timestamp into a query-style string,
 * signs it with the JCE HmacSHA1 Mac keyed by encryptKey, and returns a map with error, signature
 * and timeStamp. hmacMd5 runs the HMAC construction by hand over Sha1Digest, using concat for the
 * inner and outer inputs.
 */
package com.cn21.ecloud.smartphoto.common;

import com.cn21.ecloud.smartphoto.netapi.util.Sha1Digest;

import java.sql.Timestamp;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {

	/**
     * 生成签名
     *
     * @param familyId 家庭云id，大于0时按家庭云签名，否则按个人云签名
     * @return 含error、signature、timeStamp的结果
     */
	public static HashMap generateSignature(int appId, String sessionKey, Long familyId, String operate, String requestURI,String encryptKey) throws Exception {
        String signature;
        String content;
        HashMap result = new HashMap();
        // Holds seconds since the epoch, so getTime() returns that seconds count: 12345 ms becomes
        // 12. That value goes into both the signed text and the result map.
        Timestamp ts = new Timestamp(System.currentTimeMillis() / 1000);//获取系统当前的时间戳
        // A validation failure returns a map with only the error entry, without signature or
        // timeStamp.
        if (operate == null || operate.isEmpty()){
            result.put("error", "operate参数不能为空");
            return result;
        }
        if (requestURI == null || requestURI.isEmpty()){
            result.put("error", "requestURI参数不能为空");
            return result;
        }
        if (encryptKey == null || encryptKey.isEmpty()){
            result.put("error", "encryptKey参数不能为空");
            return result;
        }
        // familyId is unboxed here, so a null value throws NullPointerException. A positive id
        // signs with FamilyId; zero or below signs with SessionKey instead.
        if (familyId > 0) {//家庭云
            content = "AppId="+appId+"&FamilyId="+familyId+"&Operate="+operate + "&RequestURI="+requestURI+"&Timestamp="+ts.getTime();
        } else {//个人云
            content = "AppId="+appId+"&SessionKey="+sessionKey+"&Operate="+operate + "&RequestURI="+requestURI+"&Timestamp="+ts.getTime();
        }
        byte[] byteKey = encryptKey.getBytes("UTF-8");//使用指定的字符编码获取加密因子的字节数组
        byte[] byteContent =  content.getBytes("UTF-8");//获取content字符串的字节数组

        SecretKeySpec signingKey = new SecretKeySpec(byteKey, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(byteContent);
        StringBuilder sb = new StringBuilder("");
        String signature_str;
        for (int i = 0; i < rawHmac.length; i++) {
            // Masking with 0xFF keeps negative bytes positive, and a single hex digit gets a
            // leading zero. Byte 0x0A becomes 0a, so the 20-byte HMAC gives 40 characters.
            signature_str = Integer.toHexString((rawHmac[i] & 0xFF));
            if(signature_str.length()<2){
                sb.append(0);
            }
            sb.append(signature_str);
        }
        signature = sb.toString().toString();//签名
        result.put("error", "success");
        result.put("signature", signature);
        result.put("timeStamp", ts.getTime());
        return result;
    }
	
	public static String hmacMd5(String message, String key) {
		byte[] input_pad = new byte[64];
		byte[] output_pad= new byte[64];
		byte[] input_key= new byte[64];

		int j;
		int input_key_len = key.getBytes().length;
		Sha1Digest sha = new Sha1Digest();

		// A key over 64 bytes is replaced by its digest, and input_key_len then marks where the
		// zero fill of the 64-byte block starts.
		if (input_key_len > 64) {
			byte[] key_digest = sha.digest(key.getBytes());
			input_key_len = key_digest.length;
			for (j = 0; j < input_key_len; j++) {
				input_key[j] = key_digest[j];
			}

		} else {
			byte[] key_bytes = key.getBytes();
			for (j = 0; j < key_bytes.length; j++) {
				input_key[j] = key_bytes[j];
			}
		}
		for (j = input_key_len; j < 64; j++) {
			input_key[j] = (byte) 0;
		}
		for (j = 0; j < 64; j++) {
			input_pad[j] = (byte) (0x36 ^ input_key[j]);
			output_pad[j] = (byte) (0x5c ^ input_key[j]);
		}

		// The inner hash covers the 0x36-xored key plus the message, and the outer hex digest
		// covers the 0x5c-xored key plus the inner digest. getBytes uses the platform default
		// charset.
		byte[] innerInput = concat(input_pad, message.getBytes());
		byte[] innerDigest = sha.digest(innerInput);

		byte[] outerInput = concat(output_pad, innerDigest);

		return sha.hexDigest(outerInput);
	  }
	
	/**
	 * Returns a new array holding all of a followed by all of b.
	 */
	private static byte[] concat(byte[] a, byte[] b) {
		int i;

		int a_len = a.length;
		int b_len = b.length;

		byte[] concat = new byte[a_len + b_len];
		for (i = 0; i < a.length; i++) {
			concat[i] = a[i];
		}

		for (i = 0; i < b.length; i++) {
			concat[a_len + i] = b[i];
		}

		return concat;
	}
}
