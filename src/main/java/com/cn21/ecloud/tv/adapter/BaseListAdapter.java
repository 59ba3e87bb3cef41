/*
 * A RecyclerView adapter base that keeps its data in one list and marks the load-more row with a
 * trailing null element. It also allows a header slot before the data and footer views after it.
 * Positions run: header if hasHeader, then the data, then the placeholder if load-more is on, then
 * the footers. getItemViewType maps these to 2, the item type, 0, and 10 plus the footer index,
 * and onCreateViewHolder routes each type to the subclass or to a footer holder. appendItems and
 * setItems keep the placeholder last, and the many alias setters such as setHasMore or setLoading
 * only toggle it through setLoadMoreEnabled.
 */
package com.cn21.ecloud.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, position 0 is a header and every data position shifts by one.
     */
    protected boolean hasHeader = false;
    /**
     * May end with null, the load-more placeholder, so code reading the last element must allow
     * for it.
     */
    protected final List<T> items = new ArrayList<>();
    /** The same list, under the names other subclasses read it by. */
    protected final List<T> dataList = items;
    protected final List<T> mDataList = items;

    /**
     * Number of data items without the placeholder; only appendItems and setItems update it.
     */
    private int dataSize;
    public boolean loadMoreEnabled;

    /**
     * Footer views follow all list positions and get view types 10, 11 and so on, in insertion
     * order.
     */
    private final List<View> footerViews = new ArrayList<>();

    /**
     * The placeholder is removed before adding and put back after, so it stays last. startSize is
     * taken after the removal, so the notified range starts where the old placeholder sat.
     * Example: 3 items plus placeholder, append 2: startSize is 3, items become 5 plus
     * placeholder, and the range is (3, 2).
     */
    public final void appendItems(List<T> list) {
        if (list != null && !list.isEmpty()) {
            if (loadMoreEnabled) removeLoadingItem();
            int addSize = list.size();
            int startSize = getListCount();
            items.addAll(list);
            dataSize = items.size();
            if (loadMoreEnabled) addLoadingItem();
            notifyItemRangeInserted(startSize, addSize);
        }
    }

    public final void appendData(List<T> list) {
        appendItems(list);
    }

    public final void addItems(List<T> list) {
        appendItems(list);
    }

    public final void addData(List<T> list) {
        appendItems(list);
    }

    /** Replaces the data; the load-more row stays as it was. */
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // dataSize is taken before the placeholder is added back, so it counts data only.
        dataSize = items.size();
        if (loadMoreEnabled) addLoadingItem();
        notifyDataSetChanged();
    }

    public final void setData(List<T> list) {
        setItems(list);
    }

    public final int getDataSize() {
        return dataSize;
    }

    /**
     * Add and remove report whether the list really changed, so calling again with the same value
     * sends no notification.
     */
    public final void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (loadMoreEnabled) {//开启加载更多
            // The placeholder is now the last list position, hence getListCount() - 1.
            if (addLoadingItem()) {
                notifyItemInserted(getListCount() - 1);
            }
        } else {
            if (removeLoadingItem()) {
                // After removal, getListCount() is the index the placeholder held.
                notifyItemRemoved(getListCount());
            }
        }
    }

    /**
     * 添加一个item
     * @return 添加是否成功
     */
    private boolean addLoadingItem() {
        if (items == null) return false;
        // An empty list also gets the placeholder, so an enabled, empty adapter shows only the
        // load-more row.
        if (items.isEmpty()) {
            items.add(null);
            return true;
        }
        // A trailing null means the placeholder already exists; false is returned and it is never
        // duplicated.
        if (items.get(items.size() - 1) != null) {
            items.add(null);
            return true;
        }
        return false;
    }

    /**
     * Removes only a trailing null; a list without the placeholder is left unchanged.
     */
    private boolean removeLoadingItem() {
        if (items != null && !items.isEmpty() && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
            return true;
        } else {
            return false;
        }
    }

    public final boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    // The names the screens give the load-more row: whether more pages exist and the row shows.
    public final void setHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    public final boolean hasMore() {
        return loadMoreEnabled;
    }

    public final void setCanLoadMore(boolean canLoadMore) {
        setLoadMoreEnabled(canLoadMore);
    }

    public final boolean canLoadMore() {
        return loadMoreEnabled;
    }

    public final void setHasMoreData(boolean hasMoreData) {
        setLoadMoreEnabled(hasMoreData);
    }

    public final boolean hasMoreData() {
        return loadMoreEnabled;
    }

    public final void setLoadMoreVisible(boolean visible) {
        setLoadMoreEnabled(visible);
    }

    public final void setFooterVisible(boolean visible) {
        setLoadMoreEnabled(visible);
    }

    public final void setFooterViewVisible(boolean visible) {
        setLoadMoreEnabled(visible);
    }

    public final void setLoadingMore(boolean loadingMore) {
        setLoadMoreEnabled(loadingMore);
    }

    public final void setLoading(boolean loading) {
        setLoadMoreEnabled(loading);
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateLoadMoreViewHolder(ViewGroup parent);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 0 is the load-more type, 10 and above are footer views
        if (viewType == 0) {
            holder = onCreateLoadMoreViewHolder(parent);
        } else if (viewType >= 10) {
            // Example: viewType 11 maps to footerViews.get(1); a type past the last footer is
            // logged and built as a normal item.
            int position = viewType - 10;
            if (position < footerViews.size()) {
                holder = new SimpleViewHolder(footerViews.get(position));
            } else {
                Logger.e("CusBaseRecyclerAdapter", "Unexpected viewType: " + viewType);
                holder = onCreateItemViewHolder(parent, viewType);
            }
        } else {
            holder = onCreateItemViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // Footers are counted after the list positions, which already include the header slot and
        // the placeholder.
        return getListCount() + footerViews.size();
    }

    /** The number of data items, without the header slot and the load-more row. */
    public final int getDataCount() {
        int count = items.size();
        return count > 0 && items.get(count - 1) == null ? count - 1 : count;
    }

    /**
     * 获取列表的数量
     */
    private int getListCount() {
        // Includes the placeholder and the header slot, unlike getDataCount.
        int count = items == null ? 0 : items.size();
        if (hasHeader) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Header type 2 reaches onCreateItemViewHolder, since onCreateViewHolder has no case for it.
        if (hasHeader && position == 0) {
            // header type
            return 2;
        } else {
            int itemCount = getListCount();
            //最后一个的类型为加载更多
            if (loadMoreEnabled && itemCount - 1 == position) {
                return 0;
            }

            // Positions past the list are footers: with 5 list positions, position 6 gets type 11,
            // the second footer.
            if (footerViews.size() > 0 && position >= itemCount) {
                return 10 + (position - itemCount);
            }
            return getItemType(position);
        }
    }

    /**
     * Subclasses override this for their own types; 0 and values of 10 and above are routed
     * elsewhere by onCreateViewHolder.
     */
    public int getItemType(int position) {
        return 1;
    }

    protected int getDataPosition(int position) {
        return hasHeader ? position - 1 : position;
    }

    /**
     * The new footer is the last adapter position, so only that one insertion is notified.
     */
    public void addFooterView(View v) {
        if (footerViews.add(v)) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public boolean hasFooterView(View v) {
        // The lookup uses indexOf, so views are matched by equals.
        return footerViews.size() > 0 && footerViews.indexOf(v) >= 0;
    }
}
