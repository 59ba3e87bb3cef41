/*
 * Finds H.264 SPS and PPS units in an Annex B frame and keeps the latest of each. checkFrame cuts
 * the frame at 00 00 00 01 start codes, with each unit running to the next code or to the end. It
 * passes each SPS to parseSps, which strips emulation prevention bytes and reads the fields
 * through u, ue and se, sharing the bit cursor and rbsp. An SPS whose read runs off the buffer is
 * dropped, so msps and mspsData change together. The parse state lives in instance fields without
 * locking.
 */
package com.selvenex.ipcam.imp;

/**
 * The H.264 parameter sets found in a stream: msps/mpps hold each NAL unit with its start code,
 * mspsData the picture size read from the SPS.
 */
public class SpsPps {
    public static class SpsData {
        public int width;
        public int height;
    }

    public byte[] msps;
    public byte[] mpps;
    public SpsData mspsData;
    public byte[] mppsData;

    /** Looks for an SPS (NAL 7) and a PPS (NAL 8) in an Annex B frame. */
    public void checkFrame(byte[] data) {
        byte[] sc = {0, 0, 0, 1};
        int pos = ByteArrayUtils.indexOf(data, sc, 0);
        // The check pos + 4 < data.length keeps the NAL header byte in range; a start code at the
        // very end ends the scan.
        while (pos >= 0 && pos + 4 < data.length) {
            int next = ByteArrayUtils.indexOf(data, sc, pos + 4);
            int end = next < 0 ? data.length : next;
            int type = data[pos + 4] & 0x1f;
            // The copy keeps the four-byte start code.
            byte[] nal = new byte[end - pos];
            System.arraycopy(data, pos, nal, 0, nal.length);
            if (type == 7) {
                SpsData sps = parseSps(nal);
                if (sps != null) {
                    msps = nal;
                    mspsData = sps;
                }
            } else if (type == 8) {
                mpps = nal;
                mppsData = nal;
            }
            pos = next;
        }
    }

    private int bit;
    private byte[] rbsp;

    /**
     * Reads n bits, most significant first, advancing the shared cursor.
     */
    private int u(int n) {
        int v = 0;
        for (int i = 0; i < n; i++, bit++) {
            v = (v << 1) | ((rbsp[bit >> 3] >> (7 - (bit & 7))) & 1);
        }
        return v;
    }

    /**
     * Exp-Golomb: the bits 00110 give 2 zeros, then the suffix 10 = 2, so the result is (1<<2)-1+2
     * = 5.
     */
    private int ue() {
        int zeros = 0;
        while (u(1) == 0) zeros++;
        return (1 << zeros) - 1 + u(zeros);
    }

    private int se() {
        int k = ue();
        // Codes 1, 2, 3 and 4 map to 1, -1, 2 and -2; for example, k=3 gives (3+1)/2 = 2.
        return (k & 1) == 1 ? (k + 1) / 2 : -(k / 2);
    }

    private SpsData parseSps(byte[] nal) {
        // Emulation prevention bytes (00 00 03) are dropped before reading the fields.
        byte[] buf = new byte[nal.length];
        int n = 0;
        // Starting at index 5 skips the start code and the NAL header byte.
        for (int i = 5; i < nal.length; i++) {
            if (i >= 7 && nal[i] == 3 && nal[i - 1] == 0 && nal[i - 2] == 0) continue;
            buf[n++] = nal[i];
        }
        rbsp = buf;
        bit = 0;
        try {
            int profile = u(8);
            u(16);
            ue();
            // High profiles carry the chroma format, bit depths and scaling lists.
            if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44
                    || profile == 83 || profile == 86 || profile == 118 || profile == 128) {
                int chroma = ue();
                if (chroma == 3) u(1);
                ue();
                ue();
                u(1);
                // Scaling lists are read only to move the cursor: six lists of 16 entries, then 2
                // or 6 lists of 64.
                if (u(1) == 1) {
                    for (int i = 0; i < (chroma != 3 ? 8 : 12); i++) {
                        if (u(1) == 1) {
                            int last = 8, next = 8;
                            for (int j = 0; j < (i < 6 ? 16 : 64); j++) {
                                if (next != 0) next = (last + se() + 256) % 256;
                                last = next == 0 ? last : next;
                            }
                        }
                    }
                }
            }
            ue();
            int pocType = ue();
            if (pocType == 0) {
                ue();
            } else if (pocType == 1) {
                u(1);
                se();
                se();
                int cycle = ue();
                for (int i = 0; i < cycle; i++) se();
            }
            ue();
            u(1);
            // Sizes are in 16-pixel macroblocks: 120 and 68 with frame_mbs_only 1 and a bottom
            // crop of 4 give 1920 by 1088-8 = 1080.
            int wMbs = ue() + 1;
            int hMapUnits = ue() + 1;
            int frameMbsOnly = u(1);
            if (frameMbsOnly == 0) u(1);
            u(1);
            int cl = 0, cr = 0, ct = 0, cb = 0;
            if (u(1) == 1) {
                cl = ue();
                cr = ue();
                ct = ue();
                cb = ue();
            }
            SpsData d = new SpsData();
            d.width = wMbs * 16 - 2 * (cl + cr);
            d.height = (2 - frameMbsOnly) * hMapUnits * 16 - 2 * (2 - frameMbsOnly) * (ct + cb);
            return d;
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }
}
