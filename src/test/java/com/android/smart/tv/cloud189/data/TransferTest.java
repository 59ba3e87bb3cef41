/*
 * Drives the transfer managers against a local cloud server that each test starts, after a QR-code
 * login whose session is stored where the transfer code and DirectNetApi read it back. Tests put
 * rows straight into the transfer table with insert. start then builds a TransferManager over the
 * same TransferDao, and its listener fills the added, completed and stopped lists. Each test idles
 * until those lists or the table reach the state it waits for. The viewer test uses the older
 * ECloudTransferManager over the same database. Pooled services are dropped before and after each
 * test, so none keeps an earlier server's proxy.
 */
package com.android.smart.tv.cloud189.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.ECloudServiceFactory;
import com.cn21.ecloud.netapi.FrontendService;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.ServicePool;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.family.DirectNetApi;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.transfer.ECloudDownloadTaskContext;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.transfer.TransferManager;
import com.cn21.ecloud.transfer.db.TransferDatabase;
import com.cn21.ecloud.transfer.db.dao.TransferDao;
import com.cn21.ecloud.util2.FileUtil;
import com.cn21.transfer.TransferEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Transfers through the app's TransferManager: a queued download record runs at start, writes the
 * file's bytes, checks its md5 and leaves the queue (a failed one stays and comes back on
 * restart); a queued upload sends the file and commits it into its folder.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    private CloudServer server;
    private TransferDatabase database;
    private TransferDao dao;
    private TransferManager manager;
    /**
     * The listener may fill these lists while the test thread reads them inside idleUntil, so
     * copy-on-write lists let both sides use them without locking.
     */
    private final List<Long> added = new CopyOnWriteArrayList<Long>();
    private final List<TransferEvent> completed = new CopyOnWriteArrayList<TransferEvent>();
    private final List<Long> stopped = new CopyOnWriteArrayList<Long>();
    /**
     * Destination folder for the download tests; each dest file is named after the cloud file or,
     * in the viewer test, after its md5.
     */
    private java.io.File dir;

    @Before
    public void logIn() throws Exception {
        server = LocalCloud.start();
        FrontendService frontend = ECloudServiceFactory.get().createSessionService();
        Session login = frontend.loginByQRCode(frontend.getQRCode("sn"), "TELEANDROIDTV", "1.0", "sn", "m", "Android",
                "35", "WIFI", "", "c");
        // The session is stored as the last session because dropPooledServices, aFile and the
        // upload test all read it back from LastSessionStore.
        LastSessionStore.getInstance().setSession(new Session2(login.getLoginName(), login.getSessionKey(),
                login.getSessionSecret(), login.getKeepAlive()));
        // This runs after setSession, since dropPooledServices looks the services up by the stored
        // session.
        dropPooledServices();
        // dao and insert both work on this database, so a row written by insert is the same row
        // the manager's dao reads.
        database = new TransferDatabase("transfer-test.db");
        database.initialize(ApplicationEx.app);
        dao = new TransferDao(database);
        dir = new java.io.File(ApplicationEx.app.getFilesDir(), "downloads");
    }

    @After
    public void stop() {
        // manager is only set once start has run, so it is still null in tests that never call
        // start, such as the viewer test.
        if (manager != null) {
            manager.shutdown();
        }
        // Runs before server.stop while the session is still stored, so the next test builds its
        // services for its own server.
        dropPooledServices();
        server.stop();
    }

    /** Pooled services keep the proxy of the server they were made for: take them out for good. */
    private static void dropPooledServices() {
        // The platform, download and upload services are each fetched for the stored session and
        // aborted at once; none is handed back.
        Session2 session = LastSessionStore.getInstance().getSession();
        ServicePool.getInstance().acquirePlatformService(session).abortService();
        ServicePool.getInstance().acquireDownloadService(session).abortService();
        ServicePool.getInstance().acquireUploadService(session).abortService();
    }

    @Test
    public void queuedDownloadWritesTheFileChecksItAndLeavesTheQueue() throws Exception {
        // aFile returns the first listed file with a nonzero size, so the length and md5 checks
        // below compare real bytes.
        File file = aFile();
        java.io.File dest = new java.io.File(dir, file.name);
        // The record carries the file's own md5, so the check at the end of the download passes.
        queue(file, file.md5, dest);

        // The row is already in the table when the manager starts, so the manager picks it up at
        // start rather than through an add call.
        start();
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The manager tells its listeners first, then kills the task, which removes its record.
                return completed.size() == 1 && !records().hasNext();
            }
        });

        assertEquals(4, completed.get(0).code);
        assertEquals(file.size, dest.length());
        // Hashes the bytes written to dest; equalsIgnoreCase keeps a difference in hex letter case
        // from failing the match.
        assertTrue(file.md5.equalsIgnoreCase(new FileUtil().getFileMd5(dest)));
        assertFalse(records().hasNext());
    }

    @Test
    public void md5MismatchFailsAndTheRecordComesBackAfterRestart() throws Exception {
        File file = aFile();
        java.io.File dest = new java.io.File(dir, file.name);
        // Unlike the test above, the record's fileMD5Hash is a fixed string rather than file.md5,
        // so the hash check after the download stops the task.
        queue(file, "00000000000000000000000000000000", dest);

        start();
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on stopped rather than completed, because the failed check is reported
                // through onTransferStopped.
                return stopped.size() == 1;
            }
        });
        assertTrue(completed.isEmpty());
        assertFalse(dest.exists());
        TransferDao.TransferCursor cursor = records();
        assertTrue(cursor.hasNext());
        assertNotNull(cursor.readRecord().contextString);

        // shutdown leaves the row in place, and a fresh manager over the same dao restores it;
        // added is cleared first so the count of 1 holds only what the second start reports.
        manager.shutdown();
        added.clear();
        start();
        assertEquals(1, added.size());
    }

    @Test
    public void queuedUploadSendsTheFileAndCommitsItIntoTheFolder() throws Exception {
        // Uploads go into the root folder, whose id is looked up first and passed as parentID.
        DirectNetApi api = new DirectNetApi(LastSessionStore.getInstance().getSession());
        long folderId = api.getFolder("/").id;
        java.io.File local = new java.io.File(ApplicationEx.app.getFilesDir(), "note.txt");
        java.io.FileOutputStream out = new java.io.FileOutputStream(local);
        // 5000 lines of "line i" plus a newline come to 70 + 720 + 8100 + 40000 = 48890 bytes.
        for (int i = 0; i < 5000; i++) {
            out.write(("line " + i + "\n").getBytes("UTF-8"));
        }
        out.close();
        JSONObject context = new JSONObject();
        context.put("parentID", folderId);
        context.put("contentLength", local.length());
        context.put("taskName", "note.txt");
        context.put("localFilePath", local.getAbsolutePath());
        context.put("newFileName", "note.txt");
        // transferType 1 marks this row as an upload, where queue writes 0 for downloads.
        insert("note.txt", 1, context);

        start();
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The manager tells its listeners first, then kills the task, which removes its record.
                return completed.size() == 1 && !records().hasNext();
            }
        });

        // The local file's md5 is compared with the one the folder listing reports for the
        // uploaded entry.
        String md5 = new FileUtil().getFileMd5(local);
        File uploaded = null;
        // If several entries share the name, the last one wins; if none matches, uploaded stays
        // null and the size assertion throws a NullPointerException.
        for (File f : api.listFilesWithOptions(folderId, null, 1, 0, null, null, null, null,
                LastSessionStore.getInstance().getSession()).fileList) {
            if ("note.txt".equals(f.name)) {
                uploaded = f;
            }
        }
        assertEquals(local.length(), uploaded.size);
        assertTrue(md5.equalsIgnoreCase(uploaded.md5));
        assertFalse(records().hasNext());
    }

    /** The picture viewer's downloads (old transfer API): saved when added, back after a restart, checked when done. */
    @Test
    public void viewerDownloadIsKeptOverARestartThenWritesTheCheckedFile() throws Exception {
        File file = aFile();
        // The cache file name is built from the md5; the dest path is later compared with the one
        // in the completed task's context.
        java.io.File dest = new java.io.File(dir, "cache_" + file.md5 + ".tmp");
        TransferDao viewerDao = new TransferDao(database);
        // The first manager only adds the download and shuts down; the record has to survive in
        // the shared table for the second manager to load it.
        ECloudTransferManager first = new ECloudTransferManager(viewerDao);
        first.init(ApplicationEx.app, 1);
        assertTrue(first.addDownload(file.id, file.size, file.md5, dest.getAbsolutePath()) > 0);
        first.shutdown();

        final List<com.cn21.android.transfer.TransferInfo> done =
                new CopyOnWriteArrayList<com.cn21.android.transfer.TransferInfo>();
        ECloudTransferManager second = new ECloudTransferManager(viewerDao);
        // The observer is registered before init, so it is in place for anything init starts.
        second.addTransferObserver(new ECloudTransferManager.TransferObserver() {
            public void onTransferAdded(com.cn21.android.transfer.TransferManager tm, long transferID) {
            }

            public void onTransferRemoved(com.cn21.android.transfer.TransferManager tm,
                    com.cn21.android.transfer.TransferInfo info) {
            }

            public void onTransferTasksLoaded(com.cn21.android.transfer.TransferManager tm) {
            }

            public void onStartScheduleRunning(com.cn21.android.transfer.TransferManager tm, long transferID) {
            }

            public void onTransferCompleted(com.cn21.android.transfer.TransferManager tm,
                    com.cn21.android.transfer.TransferInfo info) {
                done.add(info);
            }

            public void onEndScheduleRunning(com.cn21.android.transfer.TransferManager tm, long transferID) {
            }
        });
        second.init(ApplicationEx.app, 1);
        try {
            // init restored the single record that the first manager left behind.
            assertEquals(1, second.getTransferCount());
            // Adding the same file and path again returns an id, and the next line checks that it
            // equals the first listed id.
            long id = second.addDownload(file.id, file.size, file.md5, dest.getAbsolutePath());
            assertEquals(second.getTransferIDList().get(0).longValue(), id);
            second.resume(id);
            LocalCloud.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done.size() == 1;
                }
            });
            assertEquals(dest.getAbsolutePath(), ((ECloudDownloadTaskContext) done.get(0).mTaskContext).getDestFilePath());
            assertEquals(file.size, dest.length());
            assertTrue(file.md5.equalsIgnoreCase(new FileUtil().getFileMd5(dest)));
            // The record is removed explicitly, after which the table must be empty.
            second.remove(id);
            assertFalse(records().hasNext());
        } finally {
            // shutdown sits in finally so the manager is shut down even when an assertion fails.
            second.shutdown();
        }
    }

    private File aFile() throws Exception {
        DirectNetApi api = new DirectNetApi(LastSessionStore.getInstance().getSession());
        // Takes the first listed file with a size above zero; an empty listing, or one holding
        // only empty files, ends in the AssertionError.
        for (File f : api.listFilesPaged(0, 0, 0, 0, 0, 0, 1, null, null, 0, 0).fileList) {
            if (f.size > 0) {
                return f;
            }
        }
        throw new AssertionError("no file");
    }

    /** A download record as the app leaves it in the transfer table. */
    private void queue(File file, String md5, java.io.File dest) throws Exception {
        // Keys of a download context; md5 is a parameter so that a test can give a hash other than
        // the file's own.
        JSONObject context = new JSONObject();
        context.put("fileID", file.id);
        context.put("contentLength", file.size);
        context.put("fileMD5Hash", md5);
        context.put("taskName", file.name);
        context.put("destFilePath", dest.getAbsolutePath());
        insert(file.name, 0, context);
    }

    /**
     * Writes one row with the columns the transfer code reads; lastState and createTime are set
     * here because the row bypasses the manager.
     */
    private void insert(String name, int type, JSONObject context) {
        ContentValues values = new ContentValues();
        values.put("taskName", name);
        values.put("transferType", type);
        values.put("lastState", 0);
        values.put("createTime", System.currentTimeMillis());
        values.put("contextString", context.toString());
        try {
            // SQLite's insert returns the new row id or -1 on failure, hence the positive check;
            // release runs in finally even if the insert throws.
            assertTrue(database.openDatabase().insert("transferTable", null, values) > 0);
        } finally {
            database.release();
        }
    }

    /**
     * Runs a fresh query on each call, so idleUntil sees rows that the manager removes in the
     * meantime.
     */
    private TransferDao.TransferCursor records() {
        return dao.queryAll();
    }

    private void start() {
        // Each call builds a new manager over the shared dao; the listener is added before start
        // so it receives onTransferAdded for the rows restored at start.
        manager = new TransferManager(dao);
        manager.addListener(new TransferManager.TransferListener() {
            @Override
            public void onTransfersRestored(com.cn21.transfer.TransferManager tManager) {
            }

            @Override
            public void onTransferAdded(com.cn21.transfer.TransferManager tManager, long taskId) {
                added.add(taskId);
            }

            @Override
            public void onTransferCompleted(com.cn21.transfer.TransferManager tManager, TransferEvent event) {
                completed.add(event);
            }

            @Override
            public void onTransferStopped(com.cn21.transfer.TransferManager tManager, long taskId) {
                stopped.add(taskId);
            }

            @Override
            public void onTransferStarted(com.cn21.transfer.TransferManager tManager, long taskId) {
            }
        });
        manager.start(ApplicationEx.app, 1, new java.io.File(ApplicationEx.app.getCacheDir(), "txtemp").getAbsolutePath());
    }
}
