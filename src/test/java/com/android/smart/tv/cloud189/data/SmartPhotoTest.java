package com.android.smart.tv.cloud189.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.smartphoto.netapi.PhotoApi;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.smartphoto.netapi.bean.TagCoverList;
import com.cn21.ecloud.smartphoto.netapi.bean.TimeStructure;
import com.cn21.ecloud.smartphoto.netapi.service.ServiceFactory;
import com.cn21.ecloud.smartphoto.netapi.service.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The smart album's queries through the service factory the loaders use, against the local server (which groups the photos by the tags of its data). */
@RunWith(RobolectricTestRunner.class)
public class SmartPhotoTest {
    private CloudServer server;
    private ServiceProvider provider;

    @Before
    public void startServer() throws Exception {
        server = LocalCloud.start();
        LocalCloud.signIn(server.familyId());
        provider = ServiceFactory.createService();
    }

    @After
    public void stop() {
        provider.abort();
        server.stop();
    }

    /** The covers of a big class page on by the last item; a class's dates and photos are its tagged photos. */
    @Test
    public void tagCoversPageAndAClassListsItsPhotos() throws Exception {
        PhotoApi api = provider.getService();
        TagCoverList first = api.queryTagCovers(null, server.familyId(), "location", 1, null);
        assertEquals(2, first.getAlbumCount());
        assertEquals(1, first.getList().size());
        TagCoverList second = api.queryTagCovers(null, server.familyId(), "location", 1, first.getItemId());
        assertEquals(1, second.getList().size());
        assertNotEquals(first.getList().get(0).getCategoryId(), second.getList().get(0).getCategoryId());

        String person = api.queryTagCovers(null, server.familyId(), "human", 10, null).getList().get(0).getCategoryId();
        TimeStructure dates = api.queryTimeStructure(null, server.familyId(), "human", person, "1800-01-01", null);
        assertEquals(2, dates.getList().size());
        PicFileList photos = api.queryPicFiles(null, server.familyId(), "human", person, null, null, 1L, null);
        assertEquals(2, photos.getCount());
        assertEquals(1, photos.getList().size());
        assertEquals(0, api.queryTagCovers(null, server.familyId(), "things", 10, null).getList().size());
    }
}
