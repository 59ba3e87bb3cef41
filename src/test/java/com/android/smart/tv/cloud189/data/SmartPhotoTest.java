package com.android.smart.tv.cloud189.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The smart album's queries through the service factory the loaders use, against the local server (which finds no tags). */
@RunWith(RobolectricTestRunner.class)
public class SmartPhotoTest {
    private CloudServer server;
    private ServiceProvider provider;

    @Before
    public void startServer() throws Exception {
        server = LocalCloud.start();
        provider = ServiceFactory.createService();
    }

    @After
    public void stop() {
        provider.abort();
        server.stop();
    }

    @Test
    public void tagCoversTimeStructureAndPhotosByTimeComeBack() throws Exception {
        PhotoApi api = provider.getService();
        TagCoverList covers = api.queryTagCovers(null, server.familyId(), "1", 10, null);
        assertEquals("success", covers.getCode());
        assertTrue(covers.getList().isEmpty());
        TimeStructure dates = api.queryTimeStructure(null, server.familyId(), "1", null, "day", null);
        assertEquals("success", dates.getCode());
        PicFileList photos = api.queryPicFiles(null, server.familyId(), "1", null, "day", "2020-01-01", null, "desc");
        assertEquals("success", photos.getCode());
        assertEquals(0, photos.getCount());
    }
}
