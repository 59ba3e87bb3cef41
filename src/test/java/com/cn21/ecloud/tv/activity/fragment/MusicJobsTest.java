/*
 * Runs Robolectric tests of the music tab, CloudMusicListFragment, hosted in a bare BaseActivity,
 * and of the MusicPlayActivity it opens. The local cloud serves from a temp directory whose music
 * folder gets one extra copied song. The MusicPlayer singleton is shared by the fragment, the
 * playing screen and the tests. It is reset to NORMAL mode before each test and released after.
 * named() finds a text view by its text, play() clicks that song's row and waits until the song is
 * playing, and key() sends a full key press. Paging is tested by pointing FamilyConfig.serverUrl
 * at a closed port for one request.
 */
package com.cn21.ecloud.tv.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.MusicPlayActivity;
import com.cn21.ecloud.tv.music.MusicPlayer;
import com.cn21.ecloud.tv.music.PlayMode;
import com.cn21.sdk.family.netapi.FamilyConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

/** The music tab of the main page over the local cloud's songs, and the playing screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest {
    /**
     * Started on the temp directory, so tests can add song files under the family's music folder
     * before the list loads.
     */
    private CloudServer server;
    /**
     * The shared singleton; tests read its index, mode and state to see what the UI did.
     */
    private MusicPlayer player;
    private File dir;

    /**
     * The order matters: the server has to create the family folder before the song is copied, and
     * the copy has to exist before the list is first fetched.
     */
    @Before
    public void signIn() throws Exception {
        dir = Files.createTempDirectory("cloud-data").toFile();
        server = LocalCloud.start(dir);
        // A second, newer song beside the made one: the list (newest first) holds 晚霞, 海风.
        File music = new File(dir, "families/" + server.familyId() + "/音乐");
        File second = new File(music, "晚霞-小林.wav");
        Files.copy(new File(music, "海风-小林.wav").toPath(), second.toPath());
        // Stamping the copy with the current time makes it sort ahead of 海风, which then sits at
        // index 1, as the first test expects.
        second.setLastModified(System.currentTimeMillis());
        LocalCloud.signIn(server.familyId());
        // Lets the shadow media player accept the streamed song URLs: every source reports a
        // length of 30 000 ms and is ready with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        player = MusicPlayer.getInstance();
        // The singleton outlives each test and the play mode is stored, so the mode is reset here
        // before every test.
        player.setPlayMode(PlayMode.NORMAL);
    }

    @After
    public void stop() {
        // Released before the server stops, so playback ends before the files it streams go away.
        player.release();
        server.stop();
    }

    /**
     * Searches depth-first and returns the first text view whose whole text equals the name, or
     * null if none does.
     */
    private static View named(View root, String name) {
        if (root instanceof TextView && name.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = named(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each call builds a new host activity and fragment; commitNow adds the fragment at once, so
     * getView() is already set on the next line.
     */
    private CloudMusicListFragment showList() throws Exception {
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CloudMusicListFragment music = new CloudMusicListFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, music).commitNow();
        // Once the list finds its files, both songs' names show, and the waits below pass.
        View list = music.getView();
        // A file "歌名-歌手.wav" shows as its song and singer.
        LocalCloud.idleUntil(() -> named(list, "海风") != null && named(list, "晚霞") != null);
        assertNotNull(named(list, "小林"));
        return music;
    }

    private void play(View list, String name) throws Exception {
        View row = named(list, name);
        // The click has to reach the row container with id item_rlt, not the title text inside it,
        // so the loop climbs the parents until it finds that row.
        while (row.getId() != R.id.item_rlt) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Waiting only for isPlaying could pass on a song that was playing before, so the name is
        // checked too.
        LocalCloud.idleUntil(() -> player.isPlaying() && name.equals(player.getCurrentMusic().name));
    }

    private void key(MusicPlayActivity activity, int code) {
        // A press on a remote is a down and then an up; the screen acts on the pair.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void musicListPlaysTheChosenSongAndThePlayingScreenPausesAndChangesTrack() throws Exception {
        CloudMusicListFragment music = showList();
        play(music.getView(), "海风");
        // 海风 is second in the newest-first list, so the player's index is 1.
        assertEquals(1, player.getCurrentIndex());
        // The song streams from the local server's URL rather than from a local file.
        assertTrue(player.getPlayUrl().startsWith(server.getUrl()));

        // The header's "playing" button opens the playing screen on the same song.
        music.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.music_playing_view).performClick();
        Intent intent = shadowOf(music.getActivity()).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), intent.getComponent().getClassName());
        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.music_playing_name);
        TextView state = (TextView) screen.findViewById(R.id.music_playing_state);
        assertEquals("海风", name.getText().toString());
        assertEquals(screen.getString(R.string.music_playing_play), state.getText().toString());

        // The centre key toggles between pause and play, and the state label follows it.
        key(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.isPaused());
        assertEquals(screen.getString(R.string.music_playing_pause), state.getText().toString());
        key(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.isPlaying());

        // Next from the last song wraps to the first; previous goes back.
        key(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        // With two songs, next from index 1 wraps to index 0, which is 晚霞.
        LocalCloud.idleUntil(() -> player.isPlaying() && player.getCurrentIndex() == 0);
        assertEquals("晚霞", name.getText().toString());
        key(screen, KeyEvent.KEYCODE_DPAD_LEFT);
        LocalCloud.idleUntil(() -> player.isPlaying() && player.getCurrentIndex() == 1);
        assertEquals("海风", name.getText().toString());
    }

    @Test
    public void playModeButtonCyclesTheOrderOfNext() throws Exception {
        CloudMusicListFragment music = showList();
        play(music.getView(), "晚霞");
        // The mode button also sits in the header row; one click from NORMAL selects RANDOM.
        View mode = music.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.music_random_play_ll);
        mode.performClick();
        assertEquals(PlayMode.RANDOM, player.getPlayMode());
        // Random never repeats the song just played.
        player.playNext();
        // With two songs and the current one, 晚霞 at index 0, excluded, random can only pick index
        // 1.
        LocalCloud.idleUntil(() -> player.isPlaying() && player.getCurrentIndex() == 1);
        // The next step of the cycle (the button takes one click per half second) is stored and
        // comes back with the next list.
        music.togglePlayMode();
        assertEquals(PlayMode.LOOP, player.getPlayMode());
        // Setting NORMAL only on the player shows that LOOP, read back when the list is built
        // again, comes from storage.
        player.setPlayMode(PlayMode.NORMAL);
        music = showList();
        assertEquals(PlayMode.LOOP, player.getPlayMode());
        play(music.getView(), "海风");
        // Single-song loop plays the same song again.
        player.playNext();
        LocalCloud.idleUntil(() -> player.isPlaying());
        // After next, the index is still 1, which shows the single-song loop replayed 海风.
        assertEquals(1, player.getCurrentIndex());
    }

    @Test
    public void aFailedPageOfSongsLoadsOnTheNextScroll() throws Exception {
        // 20 older songs after the two: a page of 20, then one of 2.
        File music = new File(dir, "families/" + server.familyId() + "/音乐");
        for (int i = 1; i <= 20; i++) {
            File song = new File(music, "老歌" + i + "-小林.wav");
            Files.copy(new File(music, "海风-小林.wav").toPath(), song.toPath());
            // The fixed timestamps, one minute apart, give the twenty songs a stable order among
            // themselves.
            song.setLastModified(946684800000L + i * 60000L);
        }
        CloudMusicListFragment list = showList();
        // Only the first page of 20 has loaded; the last 2 are left for the next page.
        assertEquals(20, list.musicInfos.size());

        // The second page fails: the family cloud is not there.
        String url = FamilyConfig.serverUrl;
        // Binding port 0 gets a free port, and closing it right away leaves nothing listening
        // there, so the request fails.
        ServerSocket closed = new ServerSocket(0);
        FamilyConfig.serverUrl = "http://127.0.0.1:" + closed.getLocalPort();
        closed.close();
        // The finally block puts the real URL back even if the wait times out, so the later steps
        // and other tests reach the server again.
        try {
            list.loadNextPage();
            // loading clears after the failure too, which lets the next call start a new request.
            LocalCloud.idleUntil(() -> !list.loading);
        } finally {
            FamilyConfig.serverUrl = url;
        }
        // Back on the network, the next page asked for (as a scroll to the end asks) brings that page's two songs.
        list.loadNextPage();
        LocalCloud.idleUntil(() -> !list.loading);
        // 22 means the retry fetched the page that had failed, and neither lost nor doubled its
        // two songs.
        assertEquals(22, list.musicInfos.size());
    }
}
