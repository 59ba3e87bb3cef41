package com.cn21.ecloud.tv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.analysis.bean.AppStoreCategory;
import com.cn21.ecloud.analysis.bean.AppStoreListCategories;
import com.cn21.ecloud.analysis.bean.AppStoreVideo;
import com.cn21.ecloud.analysis.bean.AppStoreVideoList;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.service.StoreSessionStore;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.common.CallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

/** The content store's jobs (its token refreshed, categories, a category's albums, an album's episodes, an episode's play URL) against the local cloud. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreJobsTest {
    private CloudServer server;
    private BaseActivity activity;
    private Object result;
    private Exception error;

    @Before
    public void signIn() throws Exception {
        server = LocalCloud.start();
        LocalCloud.signIn(server.familyId());
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Object await() throws Exception {
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result != null || error != null;
            }
        });
        assertNull(error);
        Object r = result;
        result = null;
        return r;
    }

    @Test
    public void browsesTheStoreDownToAnEpisodeAndPlaysIt() throws Exception {
        String token = StoreSessionStore.getInstance().getAccessToken();
        new AppStoreTokenLoader(activity).getAppStoreToken(new AppStoreTokenLoader.TokenCallback() {
            @Override
            public void onSuccess() {
                result = StoreSessionStore.getInstance().getAccessToken();
            }

            @Override
            public void onError(Exception e) {
                error = e;
            }
        });
        assertNotEquals(token, await());

        new AppStoreCategoriesLoader(activity).requestCategories(null, null, 1, 1, 1, 100, new AppStoreCategoriesLoader.Callback() {
            @Override
            public void onCategoriesLoaded(AppStoreListCategories categoriesList) {
                result = categoriesList;
            }

            @Override
            public void onError(Exception e) {
                error = e;
            }
        });
        AppStoreListCategories categories = (AppStoreListCategories) await();
        assertEquals(2, categories.totalItems);
        AppStoreCategory cartoons = categories.list.get(0);
        assertEquals("少儿", cartoons.categoryName);
        assertEquals(1, cartoons.albumNum);

        new VideoListLoader(activity).requestVideoList(null, cartoons.categoryId, 1, 1, 1, 10, new VideoListLoader.VideoListCallback() {
            @Override
            public void onVideoListLoaded(AppStoreVideoList videoList) {
                result = videoList;
            }

            @Override
            public void onError(Exception e) {
                error = e;
            }
        });
        AppStoreVideo album = ((AppStoreVideoList) await()).list.get(0);
        assertEquals("小熊的一天", album.albumName);
        assertEquals(2, album.programsCount);

        new VideoDetailLoader(activity, album.albumsId).loadVideoDetails(1, 1, new CallBack<List<File>>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(List<File> files) {
                result = files;
            }

            @Override
            public void onError(Exception e) {
                error = e;
            }
        });
        @SuppressWarnings("unchecked")
        List<File> episodes = (List<File>) await();
        assertEquals(1, episodes.size());

        new FileUrlFetcher(activity).fetchDownloadUrl(episodes.get(0), 5, new FileUrlFetcher.UrlCallback() {
            @Override
            public void onSuccess(String url) {
                result = url;
            }

            @Override
            public void onFailure(Exception e) {
                error = e;
            }
        });
        HttpURLConnection connection = (HttpURLConnection) new URL((String) await()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertEquals("RIFF", new String(head, "US-ASCII"));
        }
    }
}
