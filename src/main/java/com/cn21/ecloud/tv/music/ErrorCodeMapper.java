package com.cn21.ecloud.tv.music;

import android.media.MediaPlayer;

public class ErrorCodeMapper {
    /**
     * Maps MediaPlayer error codes to this app's negative codes, for example MEDIA_ERROR_IO
     * becomes -1003. For MEDIA_ERROR_UNKNOWN the code in extra is mapped instead; any other
     * code yields 0.
     */
    public static int mapErrorCode(int mediaErrorCode, int extra) {
        int mappedCode = 0;
        switch (mediaErrorCode == MediaPlayer.MEDIA_ERROR_UNKNOWN ? extra : mediaErrorCode) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                mappedCode = -1002;
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                mappedCode = -1004;
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                mappedCode = -1003;
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                mappedCode = -1006;
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                mappedCode = -1005;
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                mappedCode = -1001;
                break;
        }
        return mappedCode;
    }
}
