// Stand-in for the camera vendor's URL codec (com.jshx.jsictvideodes), which no registry serves.
// Its purpose is to reveal a hidden play URL, so it is not written as a working decoder: it
// refuses, and the caller's own failure path runs.
package com.jshx.jsictvideodes;

public class VideoUrlCodec {

    public static String decode(String data) {
        throw new UnsupportedOperationException("the vendor's URL codec is not available");
    }
}
