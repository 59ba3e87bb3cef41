/*
 * Drives NewestAdapter through a screen's paging cycle: a first page with more to come, a second
 * page, the last page, then a refresh. Each step checks the item count, the view types and
 * dataList, where the load-more row follows the files as a null entry of view type 0.
 */
package com.cn21.ecloud.tv.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.File;
import com.open.androidtvwidget.recycle.RecyclerViewTV;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The newest-files grid as the paged screens bind it: files, then a load-more row while pages remain. */
@RunWith(RobolectricTestRunner.class)
public class NewestAdapterTest {

    /**
     * Builds count files with consecutive ids from the given start and type 1, so ids tell pages
     * apart; photos(3, 2) yields ids 3 and 4.
     */
    private static List<File> photos(int from, int count) {
        List<File> list = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            File f = new File();
            f.id = i;
            f.type = 1;
            f.name = "photo" + i;
            list.add(f);
        }
        return list;
    }

    @Test
    public void loadMoreRowFollowsTheFilesWhilePagesRemain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewestAdapter adapter = new NewestAdapter(activity);
        RecyclerViewTV list = new RecyclerViewTV(activity);
        // The adapter sits in a five-column grid so onCreateViewHolder below has a real parent to
        // inflate into.
        list.setLayoutManager(new TvGridLayoutManager(activity, 5));
        list.setAdapter(adapter);

        adapter.addFiles(photos(0, 3));
        adapter.setHasMore(true);
        // Three files plus the load-more row make four items, while getDataCount counts the files
        // alone.
        assertEquals(4, adapter.getItemCount());
        assertEquals(3, adapter.getDataCount());
        assertEquals(1, adapter.getItemViewType(2));
        assertEquals(0, adapter.getItemViewType(3));
        RecyclerView.ViewHolder more = adapter.onCreateViewHolder(list, 0);
        assertNotNull(more.itemView.findViewById(R.id.load_more_tip));

        // The next page goes in before the load-more row, which stays last.
        adapter.addFiles(photos(3, 2));
        // Three plus two files and the row make six, with the row now at index 5.
        assertEquals(6, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(5));
        // dataList keeps the files in order with a null at the row's position, so readers of
        // dataList must skip that entry.
        assertEquals(4, adapter.dataList.get(4).id);
        assertNull(adapter.dataList.get(5));

        // The last page: the row goes, and the screen's hasMore() check stops paging.
        adapter.setHasMore(false);
        // Clearing hasMore removes the row, leaving five files, the last at index 4.
        assertEquals(5, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(4));
        assertEquals(false, adapter.hasMore());

        // A refresh replaces the files.
        adapter.setFiles(photos(10, 1));
        // hasMore is already false here, so the count is just the one new file.
        assertEquals(1, adapter.getItemCount());
        assertEquals(10, adapter.dataList.get(0).id);
    }
}
