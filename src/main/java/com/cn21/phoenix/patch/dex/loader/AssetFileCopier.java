/*
 * Copies a bundled asset into a directory once and returns the absolute path of the copy. The
 * bytes go to a .tmp sibling first and are renamed to the final name only after both streams are
 * closed, so an interrupted copy does not leave a partial file under that name.
 */
package com.cn21.phoenix.patch.dex.loader;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetFileCopier {
    public static String copyAsset(Context context, String assetName, File outputDir) throws IOException {
        File outFile = new File(outputDir, assetName);
        // An existing file is reused as is, with no size or content check, so repeat calls return
        // at once.
        if (!outFile.exists()) {
            File tmpFile = new File(outputDir, assetName + ".tmp");
            InputStream input = context.getAssets().open(assetName);
            try {
                OutputStream output = new FileOutputStream(tmpFile);
                try {
                    copyStream(input, output);
                } finally {
                    output.close();
                }
            } finally {
                input.close();
            }
            // Until the rename succeeds the target does not exist, so a later call copies the
            // asset again.
            if (!tmpFile.renameTo(outFile)) {
                throw new IOException("Failed to rename " + tmpFile + " to " + outFile);
            }
        }
        return outFile.getAbsolutePath();
    }

    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        int bytesRead;
        // Sets the chunk size only. read returns -1 at the end of the stream, and a short read
        // writes just bytesRead bytes.
        byte[] buffer = new byte[1024];
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
}
