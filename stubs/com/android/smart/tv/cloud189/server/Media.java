// Part of the local stand-in for the cloud servers (see CloudServer): writes the small real media files of
// the data (pictures, a WAV clip, an MJPEG AVI clip) and makes thumbnails of them.
package com.android.smart.tv.cloud189.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Builds small test media files and thumbnails. picture paints a sky, a ground strip, a sun that
 * shifts right as the frame number grows, and frame % 5 + 1 white bars. writeWav writes one second
 * of a sine tone as a 44-byte little-endian RIFF header followed by 8000 samples. writeAvi
 * JPEG-encodes each frame and nests RIFF chunks: header lists, a movi list of frame chunks and an
 * idx1 index of their offsets, with every size padded to even length. thumbnail decodes a picture,
 * or for an AVI the first frame chunk whose data starts with 0xff, and scales it to fit the bounds
 * without enlarging it.
 */
class Media {

    /** A picture of the given colours: a sky, a ground and a sun, with the frame number drawn as bars. */
    static BufferedImage picture(int width, int height, Color sky, Color ground, int frame) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(sky);
        g.fillRect(0, 0, width, height);
        g.setColor(ground);
        g.fillRect(0, height * 2 / 3, width, height / 3);
        g.setColor(Color.YELLOW);
        g.fillOval(width / 8 + frame * width / 40, height / 8, width / 5, width / 5);
        g.setColor(Color.WHITE);
        for (int i = 0; i <= frame % 5; i++) {
            g.fillRect(width - (i + 2) * width / 20, height - height / 8, width / 30, height / 16);
        }
        g.dispose();
        return image;
    }

    static void writeImage(BufferedImage image, String format, File file) throws IOException {
        if (!ImageIO.write(image, format, file)) {
            throw new IOException("no writer for " + format);
        }
    }

    static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** One second of a tone, 8 kHz mono 16-bit PCM. */
    static void writeWav(File file, double hertz) throws IOException {
        int rate = 8000;
        int samples = rate;
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * hertz * i / rate))));
            }
        } finally {
            out.close();
        }
    }

    /** An MJPEG AVI of the given frames at fps frames a second. */
    static void writeAvi(File file, List<BufferedImage> frames, int fps) throws IOException {
        List<byte[]> jpegs = new ArrayList<byte[]>();
        int max = 0;
        for (BufferedImage frame : frames) {
            byte[] data = jpeg(frame);
            jpegs.add(data);
            max = Math.max(max, data.length);
        }
        int w = frames.get(0).getWidth();
        int h = frames.get(0).getHeight();
        ByteArrayOutputStream movi = new ByteArrayOutputStream();
        ByteArrayOutputStream index = new ByteArrayOutputStream();
        int offset = 4;
        for (byte[] data : jpegs) {
            int padded = data.length + (data.length & 1);
            chunk(movi, "00dc", data, padded);
            index.write("00dc".getBytes("US-ASCII"));
            le(index, 0x10, offset, data.length);
            offset += 8 + padded;
        }
        ByteArrayOutputStream avih = new ByteArrayOutputStream();
        le(avih, 1000000 / fps, max * fps, 0, 0x10, jpegs.size(), 0, 1, max, w, h, 0, 0, 0, 0);
        ByteArrayOutputStream strh = new ByteArrayOutputStream();
        strh.write("vidsMJPG".getBytes("US-ASCII"));
        le(strh, 0, 0, 0, 1, fps, 0, jpegs.size(), max, -1, 0);
        le16(strh, 0, 0, w, h);
        ByteArrayOutputStream strf = new ByteArrayOutputStream();
        le(strf, 40, w, h);
        le16(strf, 1, 24);
        strf.write("MJPG".getBytes("US-ASCII"));
        le(strf, w * h * 3, 0, 0, 0, 0);
        ByteArrayOutputStream strl = new ByteArrayOutputStream();
        strl.write("strl".getBytes("US-ASCII"));
        chunk(strl, "strh", strh.toByteArray(), strh.size());
        chunk(strl, "strf", strf.toByteArray(), strf.size());
        ByteArrayOutputStream hdrl = new ByteArrayOutputStream();
        hdrl.write("hdrl".getBytes("US-ASCII"));
        chunk(hdrl, "avih", avih.toByteArray(), avih.size());
        chunk(hdrl, "LIST", strl.toByteArray(), strl.size());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write("AVI ".getBytes("US-ASCII"));
        chunk(body, "LIST", hdrl.toByteArray(), hdrl.size());
        byte[] moviBytes = movi.toByteArray();
        ByteArrayOutputStream moviList = new ByteArrayOutputStream();
        moviList.write("movi".getBytes("US-ASCII"));
        moviList.write(moviBytes);
        chunk(body, "LIST", moviList.toByteArray(), moviList.size());
        chunk(body, "idx1", index.toByteArray(), index.size());
        FileOutputStream out = new FileOutputStream(file);
        try {
            chunk(out, "RIFF", body.toByteArray(), body.size());
        } finally {
            out.close();
        }
    }

    private static void chunk(java.io.OutputStream out, String id, byte[] data, int padded) throws IOException {
        out.write(id.getBytes("US-ASCII"));
        ByteArrayOutputStream size = new ByteArrayOutputStream();
        le(size, padded);
        out.write(size.toByteArray());
        out.write(data);
        for (int i = data.length; i < padded; i++) {
            out.write(0);
        }
    }

    private static void le(ByteArrayOutputStream out, int... values) {
        for (int v : values) {
            out.write(v);
            out.write(v >> 8);
            out.write(v >> 16);
            out.write(v >> 24);
        }
    }

    private static void le16(ByteArrayOutputStream out, int... values) {
        for (int v : values) {
            out.write(v);
            out.write(v >> 8);
        }
    }

    /** A JPEG thumbnail no larger than width x height (0 keeps the size), or null for files with no picture. */
    static byte[] thumbnail(File file, int width, int height) throws IOException {
        BufferedImage image;
        int type = DataStore.mediaType(file.getName());
        if (type == 1) {
            image = ImageIO.read(file);
        } else if (type == 3 && file.getName().toLowerCase().endsWith(".avi")) {
            image = ImageIO.read(new ByteArrayInputStream(firstFrame(file)));
        } else {
            return null;
        }
        if (image == null) {
            return null;
        }
        double scale = width <= 0 || height <= 0 ? 1
                : Math.min(1, Math.min(width / (double) image.getWidth(), height / (double) image.getHeight()));
        int w = Math.max(1, (int) (image.getWidth() * scale));
        int h = Math.max(1, (int) (image.getHeight() * scale));
        BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        return jpeg(small);
    }

    /** The JPEG of the first "00dc" chunk of an MJPEG AVI. */
    private static byte[] firstFrame(File avi) throws IOException {
        RandomAccessFile in = new RandomAccessFile(avi, "r");
        try {
            byte[] all = new byte[(int) in.length()];
            in.readFully(all);
            for (int i = 0; i + 8 < all.length; i++) {
                if (all[i] == '0' && all[i + 1] == '0' && all[i + 2] == 'd' && all[i + 3] == 'c') {
                    int size = (all[i + 4] & 0xff) | (all[i + 5] & 0xff) << 8 | (all[i + 6] & 0xff) << 16 | (all[i + 7] & 0xff) << 24;
                    if (size > 0 && i + 8 + size <= all.length && (all[i + 8] & 0xff) == 0xff) {
                        byte[] jpeg = new byte[size];
                        System.arraycopy(all, i + 8, jpeg, 0, size);
                        return jpeg;
                    }
                }
            }
            throw new IOException("no frame in " + avi);
        } finally {
            in.close();
        }
    }
}
