/*
 * Starts the local cloud for each test, signs into its family, and loads thumbnail addresses built
 * by UrlBuilder into an ImageView through Glide. Each load waits until a drawable with a real
 * width arrives. One test also checks the exact form of a file address; the other loads a
 * smart-album cover address.
 */
package com.android.smart.tv.cloud189.data;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.bumptech.glide.Glide;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.netapi.family.FamilyServiceNetApi;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A thumbnail address of the app's scheme loads into an ImageView through Glide and the app's module. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private CloudServer server;

    @Before
    public void signIn() throws Exception {
        // Each test gets a fresh server and data folder, and stop() shuts that server down
        // afterwards.
        server = LocalCloud.start();
        LocalCloud.signIn(server.familyId());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void fileUrlOfAPictureLoadsIntoAnImageView() throws Exception {
        long pictureId = pictureId();
        String url = UrlBuilder.fileUrl(pictureId);
        // The file address has a fixed host and carries fileId and familyId as name=value parts,
        // so the family ID must match the signed-in family.
        assertEquals("http://fix_url_home/fileId=" + pictureId + "&familyId=" + server.familyId(), url);
        loads(url);
    }

    /** A smart-album cover address is signed for the cover host and loads the photo's thumbnail. */
    @Test
    public void smartAlbumCoverLoadsIntoAnImageView() throws Exception {
        loads(UrlBuilder.coverUrl(pictureId(), null, UrlBuilder.MODE_COVER));
    }

    private long pictureId() throws Exception {
        FamilyServiceNetApi api = new FamilyServiceNetApi(FamilyManager.getInstance().getSession());
        // Lists up to 100 of the family's files and takes the first whose type is 1, used as the
        // picture; the test fails if there is none.
        for (File file : api.listFilesByName(-1, 1, 100, 1, 0, 0, "0", false, null, null).fileList) {
            if (file.type == 1) {
                return file.id;
            }
        }
        throw new AssertionError("no picture");
    }

    private void loads(String url) throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final ImageView view = new ImageView(activity);
        // A fixed 160x160 size lets Glide load without waiting for a layout of the view, which is
        // never attached to a window.
        Glide.with(activity).load(url).override(160, 160).into(view);
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable drawable = view.getDrawable();
                // The width must be above zero, so a drawable with no decoded size does not count
                // as loaded.
                return drawable != null && drawable.getIntrinsicWidth() > 0;
            }
        });
    }
}
