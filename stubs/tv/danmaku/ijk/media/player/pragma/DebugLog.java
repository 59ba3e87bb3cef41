// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), a native player no registry here serves:
// its debug log.
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

public final class DebugLog {

    public static void printStackTrace(Throwable e) {
        Log.w("IjkMediaPlayer", e);
    }
}
