/*
 * Calls the smart-album request signer once with a session key and once with a family id, and
 * recomputes each expected HMAC-SHA1 signature. It also checks the error entry returned for an
 * empty operation.
 */
package com.cn21.ecloud.smartphoto.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The smart-album signature: personal requests sign the session key, family ones the family id. */
public class RequestSignerTest {

    @Test
    public void signsTheSessionKeyOrTheFamilyIdOfAKnownRequest() throws Exception {
        // A family id of 0 puts SessionKey=key-1 into the signed text. The 42 below puts
        // FamilyId=42 there instead, and the session key is left out.
        HashMap personal = RequestSigner.generateSignature(7, "key-1", 0L, "GET", "/yuntu/album/getTagCoverList", "secret");
        assertEquals("success", personal.get("error"));
        // The timestamp is read back from the returned map, so the expected text does not depend
        // on the clock.
        assertEquals(hmacSha1("secret", "AppId=7&SessionKey=key-1&Operate=GET&RequestURI=/yuntu/album/getTagCoverList&Timestamp="
                + personal.get("timeStamp")), personal.get("signature"));

        HashMap family = RequestSigner.generateSignature(9, "key-1", 42L, "GET", "/yuntu/album/getTagCoverList", "secret");
        assertEquals(hmacSha1("secret", "AppId=9&FamilyId=42&Operate=GET&RequestURI=/yuntu/album/getTagCoverList&Timestamp="
                + family.get("timeStamp")), family.get("signature"));

        assertEquals("operate参数不能为空", RequestSigner.generateSignature(7, "k", 0L, "", "/p", "s").get("error"));
    }

    private static String hmacSha1(String key, String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(content.getBytes("UTF-8"))) {
            // Lower-case hex, two digits per byte, the form in which the signer's output is
            // compared.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
