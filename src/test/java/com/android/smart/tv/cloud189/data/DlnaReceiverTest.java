/*
 * Drives the TV's DLNA renderer as a control point would, calling its AVTransport implementation
 * object directly instead of over the network. A set-URI call whose DIDL metadata names a video,
 * audio or image MIME type starts the matching player activity with the URL in its seturl extra.
 * Play, pause, seek and stop calls become application broadcasts whose actions are checked in
 * order. A built music player is expected to close when it hears the stop.
 */
package com.android.smart.tv.cloud189.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.dlna.player.MyAVTranspostService;
import com.cn21.ecloud.service.EcloudUpnpService;
import com.cn21.ecloud.tv.activity.dlna.DlnaMusicActivity;
import com.cn21.ecloud.tv.activity.dlna.DlnaPictureActivity;
import com.cn21.ecloud.tv.activity.dlna.DlnaVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.teleal.cling.android.AndroidUpnpServiceImpl;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.LocalService;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

import java.util.List;

/**
 * A control point casts to the TV's renderer (its AVTransport service, called directly through
 * the Cling stand-in): the player of the media type starts, and play, pause and stop reach it as
 * the cn21_dlna_* broadcasts (a seek while playing stops the transport), which the player hears.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaReceiverTest {
    /**
     * Instance ID 0, used by every transport call in this test.
     */
    private static final UnsignedIntegerFourBytes INSTANCE = new UnsignedIntegerFourBytes(0);

    @Test
    public void castingStartsThePlayerOfTheTypeAndControlsReachIt() throws Exception {
        MyAVTranspostService transport = transport();
        ShadowApplication app = shadowOf(ApplicationEx.app);

        // Each set-URI is checked at once against the next started activity, because assertStarted
        // takes started activities one at a time in order.
        transport.setAVTransportURI(INSTANCE, "http://127.0.0.1/trip.mp4", didl("Trip", "video/mp4"));
        assertStarted(DlnaVideoActivity.class, "http://127.0.0.1/trip.mp4");
        transport.setAVTransportURI(INSTANCE, "http://127.0.0.1/song.mp3", didl("Song", "audio/mpeg"));
        Intent song = assertStarted(DlnaMusicActivity.class, "http://127.0.0.1/song.mp3");
        transport.setAVTransportURI(INSTANCE, "http://127.0.0.1/cat.jpg", didl("Cat", "image/jpeg"));
        assertStarted(DlnaPictureActivity.class, "http://127.0.0.1/cat.jpg");

        transport.play(INSTANCE, "1");
        transport.pause(INSTANCE);
        transport.play(INSTANCE, "1");
        // Together with the stop that follows, the seek accounts for the single cn21_dlna_stop at
        // the end of the expected list.
        transport.seek(INSTANCE, "REL_TIME", "00:00:10");
        transport.stop(INSTANCE);
        List<Intent> broadcasts = app.getBroadcastIntents();
        StringBuilder actions = new StringBuilder();
        for (Intent intent : broadcasts) {
            actions.append(intent.getAction()).append(' ');
        }
        // Each of the three set-URI calls also sends a seturl broadcast, besides starting a
        // player, ahead of the play, pause and stop actions.
        assertEquals("cn21_dlna_seturl cn21_dlna_seturl cn21_dlna_seturl cn21_dlna_play cn21_dlna_pause cn21_dlna_play cn21_dlna_stop ",
                actions.toString());
        // Index 2 is the third seturl broadcast, the image's, so its contenttitle extra comes from
        // that call's dc:title.
        assertEquals("Cat", broadcasts.get(2).getStringExtra("contenttitle"));

        // The playing screen hears the stop and closes.
        DlnaMusicActivity player = Robolectric.buildActivity(DlnaMusicActivity.class, song).setup().get();
        // With the player built from the song's intent, a fresh set-URI and a stop are sent to it.
        transport.setAVTransportURI(INSTANCE, "http://127.0.0.1/song.mp3", didl("Song", "audio/mpeg"));
        transport.stop(INSTANCE);
        // The broadcast reaches the player's receiver only when the main looper runs, and the
        // player then finishes.
        ShadowLooper.idleMainLooper();
        assertTrue(player.isFinishing());
    }

    /** The renderer as the app's UPnP service registers it when started. */
    private static MyAVTranspostService transport() {
        // Creating the UPnP service registers its local device; onBind returns the binder whose
        // registry holds that device, and the first local device is taken.
        EcloudUpnpService upnp = Robolectric.buildService(EcloudUpnpService.class).create().get();
        LocalDevice device = ((AndroidUpnpServiceImpl.LocalBinder) upnp.onBind(null)).getRegistry().getLocalDevices().iterator().next();
        // The matching service's manager holds the live implementation object, so later calls go
        // straight into the app's transport code.
        for (LocalService service : device.getServices()) {
            if (service.getServiceClass() == MyAVTranspostService.class) {
                return (MyAVTranspostService) service.getManager().getImplementation();
            }
        }
        throw new AssertionError("no AVTransport");
    }

    private static Intent assertStarted(Class<?> player, String url) {
        // Takes the next started activity from the application's shadow; if none was started,
        // started is null and the next line throws.
        Intent started = shadowOf(ApplicationEx.app).getNextStartedActivity();
        assertEquals(player.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("seturl"));
        return started;
    }

    /**
     * Minimal DIDL-Lite item: the title fills dc:title and the MIME type goes into the res
     * protocolInfo, which picks the player; the res URL is not the one the assertions check.
     */
    private static String didl(String title, String mime) {
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"1\" parentID=\"0\" restricted=\"1\">"
                + "<dc:title>" + title + "</dc:title><upnp:class>object.item</upnp:class>"
                + "<res protocolInfo=\"http-get:*:" + mime + ":*\">http://127.0.0.1/x</res></item></DIDL-Lite>";
    }
}
