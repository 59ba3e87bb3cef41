package com.selvenex.ipcam.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key frames of an encrypted stream carry their payload (after the start code and NAL header)
 * encrypted with AES/CBC in whole 16-byte blocks; the rest of the frame is plain. CheckIFrame
 * gives back the frame decrypted, and isEncrypted tells that one was.
 */
public class IFrameHelper {
    public boolean isEncrypted = false;

    public byte[] CheckIFrame(byte[] data, byte[] key, byte[] iv) {
        if (key == null || iv == null || data == null) return data;
        int start = data.length > 4 && data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1 ? 4
                : data.length > 3 && data[0] == 0 && data[1] == 0 && data[2] == 1 ? 3 : -1;
        if (start < 0 || (data[start] & 0x1f) != 5) return data;
        int from = start + 1;
        int len = (data.length - from) / 16 * 16;
        if (len == 0) return data;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] out = data.clone();
            cipher.doFinal(data, from, len, out, from);
            isEncrypted = true;
            return out;
        } catch (Exception e) {
            return data;
        }
    }
}
