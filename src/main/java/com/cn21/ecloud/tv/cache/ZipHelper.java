/*
 * Writes files and directory trees into one zip, recursing into directories so each entry keeps
 * its path below the top-level item; empty directories add no entry. Data is copied through 1 MB
 * buffers, and the output stream is closed even when a step throws, leaving whatever was written.
 */
package com.cn21.ecloud.tv.cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipHelper {

    private static final int BUFFER_SIZE = 1024 * 1024;

    public static void zipFiles(final List<File> files, final File zipFilePath) throws IOException {
        final ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFilePath), BUFFER_SIZE));
        try {
            for (File file : files) {
                addToZip(file, zos, "");
            }
        } finally {
            zos.close();
        }
    }

    private static void addToZip(final File srcFile, final ZipOutputStream zos, final String basePath) throws FileNotFoundException, IOException {

        final String name;

        // Top-level items take their bare name and children append File.separator and their name,
        // so a directory photos holding a.jpg gives photos/a.jpg where the separator is a slash.
        name = basePath
                + (basePath.trim().length() == 0 ? "" : File.separator)
                + srcFile.getName();

        // The name also becomes the base path for children.

        if (srcFile.isDirectory()) {
            for (File file : srcFile.listFiles()) {
                addToZip(file, zos, name);
            }
        } else {
            final byte buffer[] = new byte[BUFFER_SIZE];
            final BufferedInputStream bis = new BufferedInputStream(new FileInputStream(srcFile), BUFFER_SIZE);
            try {
                final ZipEntry zipEntry = new ZipEntry(name);
                // ZipOutputStream rejects a repeated entry name, so two inputs with the same name
                // make this throw.
                zos.putNextEntry(zipEntry);
                int size;
                while ((size = bis.read(buffer)) != -1) {
                    zos.write(buffer, 0, size);
                }
            } finally {
                bis.close();
            }

            zos.flush();
            zos.closeEntry();
        }
    }

}
