/*
 * Robolectric tests for the cloud file manager, the local file manager and the group space list,
 * each shown as a fragment inside a BaseActivity. Before each test, a local cloud server is
 * started and signed in to its family; after each test it is stopped. Each test clicks list rows
 * by their shown name through position, which waits until the adapter holds a matching item. It
 * then checks which activity was started next, a toast, or a label. The group space tests set the
 * current session to the owner session and clear it again in a finally block.
 */
package com.android.smart.tv.cloud189.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.netapi.ServicePool;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.service.OwnerSessionStore;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.fragment.CloudFileManagerFragment;
import com.cn21.ecloud.tv.activity.fragment.GroupSpaceListFragment;
import com.cn21.ecloud.tv.activity.fragment.LocalFileManagerFragment;
import com.cn21.ecloud.tv.ui.widget.XListView;
import com.cn21.ecloud.analysis.bean.GroupSpaceList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** The cloud and local file managers and the group spaces, against the local cloud. */
@RunWith(RobolectricTestRunner.class)
public class FileScreensTest {
    /**
     * Started and stopped around every test, so each test sees a fresh local cloud.
     */
    private CloudServer server;
    private BaseActivity activity;

    @Before
    public void signIn() throws Exception {
        // The order matters: the server must be running before signing in to its family, and
        // signing in comes before the activity is built.
        server = LocalCloud.start();
        LocalCloud.signIn(server.familyId());
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void show(Fragment fragment) {
        // commitNow attaches the fragment at once, so getView() and findViewById work on the very
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** The list position of the item named so (a FolderOrFile, a group space or a local File), waiting for it to show. */
    private static int position(final ListView list, final String name) throws Exception {
        // A one-element array, because the anonymous Callable can only capture final locals but
        // must hand the found index back.
        final int[] found = {-1};
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                // The adapter may still be null while the screen loads; the loop then does
                // nothing, returns false, and polling goes on.
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    Object item = adapter.getItem(i);
                    // The item's name depends on its type: a FolderOrFile uses nfile.name when
                    // isFile and nfolder.name otherwise, a group space uses groupName, and a File
                    // uses getName(). Any other item gives null, which name.equals never matches.
                    String itemName = item instanceof FolderOrFile ? (((FolderOrFile) item).isFile
                            ? ((FolderOrFile) item).nfile.name : ((FolderOrFile) item).nfolder.name)
                            : item instanceof GroupSpaceList.GroupSpace ? ((GroupSpaceList.GroupSpace) item).groupName
                            : item instanceof File ? ((File) item).getName() : null;
                    // The first match wins, so with duplicate names the lowest position is
                    // clicked.
                    if (name.equals(itemName)) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    private static void click(ListView list, String name) throws Exception {
        int i = position(list, name);
        // Passes a null row view, so the list's item-click listener must work from the position
        // and id alone.
        list.performItemClick(null, i, list.getAdapter().getItemId(i));
    }

    private String next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call reports the next
        // start after the previous one, or null if none.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theCloudFileManagerBrowsesFoldersAndOpensFilesByType() throws Exception {
        // Opens 照片 and its picture, goes back up, then opens 文档 and a text file, expecting the
        // picture viewer for the .jpg and a toast for the .txt.
        CloudFileManagerFragment fragment = CloudFileManagerFragment.newInstance(-9132L, "全部", 1);
        show(fragment);
        ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
        click(list, "照片");
        click(list, "海边.jpg");
        assertEquals(DisplayPicActivity.class.getName(), next());
        // True means the fragment handled Back by leaving 照片, so the root row 文档 is listed again
        // for the next click.
        assertTrue(fragment.handleBackPressed());
        click(list, "文档");
        click(list, "购物清单.txt");
        assertEquals("暂不支持该类型文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLocalFileManagerListsAMountedRemovableVolume() throws Exception {
        // A temporary directory plays the role of the USB volume's root, with one one-byte picture
        // inside 照片.
        File usb = Files.createTempDirectory("usb").toFile();
        new File(usb, "照片").mkdirs();
        FileOutputStream out = new FileOutputStream(new File(usb, "照片/a.jpg"));
        out.write(1);
        out.close();
        // Registers stats for the directory (1000 blocks each for total, free and available) so
        // StatFs queries on the volume path succeed.
        ShadowStatFs.registerStats(usb, 1000, 1000, 1000);
        StorageManager storage = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        // Adds a mounted, removable volume to the shadow StorageManager; the fragment lists its
        // root as a File, so position matches it by the directory name.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("usb", usb, "U盘", UserHandle.getUserHandleForUid(0),
                Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        LocalFileManagerFragment fragment = new LocalFileManagerFragment();
        show(fragment);
        ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
        click(list, usb.getName());
        click(list, "照片");
        // The label is the prefix "当前目录： " followed by the absolute path of the opened folder.
        assertEquals("当前目录： " + new File(usb, "照片").getAbsolutePath(),
                ((TextView) fragment.getView().findViewById(R.id.current_path_textview)).getText().toString());
        click(list, "a.jpg");
        assertEquals(DisplayPicActivity.class.getName(), next());
    }

    @Test
    public void aGroupSpaceListsItsFoldersAndOpensAPicture() throws Exception {
        // The personal-cloud session of the sign-in, as the older screens keep it.
        SessionManager.getInstance().setCurSession(OwnerSessionStore.getInstance().getSession());
        try {
            GroupSpaceListFragment fragment = new GroupSpaceListFragment();
            show(fragment);
            ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
            click(list, "我的家庭");
            click(list, "照片");
            // The label shows the path as /space/folder once the test has entered 我的家庭 and then
            // 照片.
            assertEquals("/我的家庭/照片", ((TextView) fragment.getView().findViewById(R.id.group_space_name)).getText().toString());
            click(list, "海边.jpg");
            assertEquals(DisplayPicActivity.class.getName(), next());
        } finally {
            // Aborts the platform service of the last stored session and clears the current
            // session, so later tests don't inherit them, even when an assertion has failed.
            ServicePool.getInstance().acquirePlatformService(LastSessionStore.getInstance().getSession()).abortService();
            SessionManager.getInstance().setCurSession(null);
        }
    }

    @Test
    public void pullingToRefreshAGroupSpaceListLoadsItAgain() throws Exception {
        SessionManager.getInstance().setCurSession(OwnerSessionStore.getInstance().getSession());
        try {
            GroupSpaceListFragment fragment = new GroupSpaceListFragment();
            show(fragment);
            XListView list = (XListView) fragment.getView().findViewById(R.id.listview);
            position(list, "我的家庭");
            // After the refresh, position waits again until the row reappears in the reloaded
            // list.
            list.startRefresh(90);
            position(list, "我的家庭");
            // Inside a group space, the refresh lists the open folder again.
            click(list, "我的家庭");
            position(list, "照片");
            list.startRefresh(90);
            position(list, "照片");
            // By now the refresh inside the folder has finished and the row is shown, so the list
            // must have left its refreshing state.
            assertFalse(list.isRefreshing());
        } finally {
            // The same cleanup as in the group space test above, run whether or not the test
            // passes.
            ServicePool.getInstance().acquirePlatformService(LastSessionStore.getInstance().getSession()).abortService();
            SessionManager.getInstance().setCurSession(null);
        }
    }
}
