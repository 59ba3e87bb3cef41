// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.model.meta;

import java.io.File;

public class Icon {
    private final String mMimeType;
    private final int mWidth, mHeight, mDepth;
    private final File mFile;

    public Icon(String mimeType, int width, int height, int depth, File file) {
        mMimeType = mimeType;
        mWidth = width;
        mHeight = height;
        mDepth = depth;
        mFile = file;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getDepth() {
        return mDepth;
    }

    public File getFile() {
        return mFile;
    }
}
