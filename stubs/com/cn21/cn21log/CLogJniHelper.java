// Stand-in for the log SDK's native helper (libclog, not shipped): the AES encryption of log
// fields and the RSA wrapping of the AES key. AES is done here in Java; the RSA public key lives
// only in the native library, so the key is passed on Base64-encoded instead of wrapped.
package com.cn21.cn21log;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CLogJniHelper {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CLogJniHelper() {
    }

    /** The AES key as the server receives it. */
    public static String clogpbrsa(String aesKey) {
        return Base64.encodeToString(aesKey.getBytes(UTF8), Base64.NO_WRAP);
    }

    /** Base64 of AES/ECB/PKCS5Padding of the content, keyed with the first 16 bytes of aesKey. */
    public static String clogpbaes(String content, String aesKey) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(aesKey.getBytes(UTF8), 16), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
