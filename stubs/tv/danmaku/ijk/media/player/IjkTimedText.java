// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), a native player no registry here serves:
// a subtitle line.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
    private final String mText;

    public IjkTimedText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
