/*
 * Shows cloud photos one day at a time in a single-column TV list. It first asks the loader for a
 * day-based time structure, then queries photos day by day. reloadPhotos resets the shared
 * queryParam and asks for that structure. queryPhotos hands queryParam to the loader with a
 * PhotoListCallback, whose handleFileList passes results to showFileList and the adapter.
 * selectDateItem moves queryParam to the next sorted date, and isLoading keeps a second query from
 * starting while one is running. Loading start and end are posted as 3 and 4 under the music
 * status tag, and list or error visibility under video_screen_error_tag.
 */
package com.cn21.ecloud.tv.activity.fragment

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.smart.tv.cloud189.R
import com.cn21.base.util.Logger
import com.cn21.ecloud.analysis.bean.MemoryFileList
import com.cn21.ecloud.service.FamilyManager
import com.cn21.ecloud.tv.BaseActivity
import com.cn21.ecloud.tv.PlayerState
import com.cn21.ecloud.tv.adapter.CloudDateAdapter2
import com.cn21.ecloud.tv.cache.GotoTopFooter
import com.cn21.ecloud.tv.loader.CloudPhotoTimeManager
import com.cn21.ecloud.tv.loader.PhotoFileLoader
import com.cn21.ecloud.tv.loader.PhotoFileLoaderAgent
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2
import com.cn21.ecloud.tv.ui.widget.LoadingDialog
import com.cn21.ecloud.util2.AppUtil
import com.cn21.sdk.family.common.CallBack
import com.open.androidtvwidget.recycle.TvGridLayoutManager

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class PhotoDateSelectFragment : BaseFragment() {

  private var loadingDialog: LoadingDialog? = null
  /**
   * One request object reused for every query. applyDateFilter rewrites its dates in place, so the
   * day it holds is also the point from which the next date is looked up.
   */
  var queryParam: PhotoFileRequestParam2? = null
  /**
   * Set when a date query starts and cleared in handleFileList and onError. While it is true,
   * selectDateItem does nothing.
   */
  private var isLoading: Boolean = false
  /**
   * Recorded by setFocusView. requestFocusOnView gives focus back to it, and onDestroy clears it.
   */
  private var focusView: View? = null
  var activity: BaseActivity? = null
  private var refreshLayout: RelativeLayout? = null
  var refreshText: TextView? = null
  private var photoFileOperation: PhotoFileLoader? = null
  internal var adapter: CloudDateAdapter2? = null
  /**
   * Read from the "BeginDate" and "EndDate" arguments, and null when they are absent. They are
   * only passed on to loadPhotoTimeStructure.
   */
  private var beginDate: String? = null
  private var endDate: String? = null
  var mRecyclerView: RecyclerView? = null
  private val TAG = "PhotoDateSelectFragment"
  private val scrollHelper = GotoTopFooter()
  /**
   * Message code that scheduleFocusRecyclerView sends through refreshHandler.
   */
  val focusWhat = 10
  var firstPage =  true

  private val refreshHandler = PhotoDateHandler(this)

  private val itemClickHandler = PhotoDateItemCallback(this)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val activity = getActivity() as BaseActivity
    // Needed for the refreshStateChange subscriber. onDestroy undoes this registration.
    EventBus.getDefault().register(this)
    this.beginDate = arguments?.getString("BeginDate")
    this.endDate = arguments?.getString("EndDate")
    // Only the type and page size are fixed here. Family, page number and dates are filled in
    // later by reloadPhotos and applyDateFilter.
    queryParam = PhotoFileRequestParam2()
    queryParam!!.phType = 0
    queryParam!!.fileType = 1
    queryParam!!.pageSize = pageSize
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    activity = getActivity() as BaseActivity
    val contentView = inflater.inflate(R.layout.yt_new_photo_fragment, null)
    initViews(contentView)
    // The loader must exist before reloadPhotos runs, because loadPhotoList dereferences it with
    // !!.
    photoFileOperation = PhotoFileLoaderAgent(activity!!.serialExecutor, activity!!.getTaskController())
    reloadPhotos()
    return contentView
  }

  override fun onDestroy() {
    super.onDestroy()
    focusView = null
    // Drops any pending focus message, so focusRecyclerView cannot run after destruction.
    refreshHandler.removeCallbacksAndMessages(null)
    if (photoFileOperation != null) {
      photoFileOperation!!.cancelAll()
    }
    EventBus.getDefault().unregister(this)
    // The sorted dates live in a shared singleton, so they are cleared when this fragment ends.
    CloudPhotoTimeManager.getInstance().clearSortedStructure()
  }

  private fun initViews(contentView: View) {
    mRecyclerView = contentView.findViewById<RecyclerView>(R.id.yt_list_recycleview)
    // Children are offered focus first. The RecyclerView takes focus itself only when no child
    // accepts it.
    mRecyclerView!!.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)
    setupRecyclerView()
    mRecyclerView!!.visibility = View.VISIBLE
    refreshLayout = contentView.findViewById<RelativeLayout>(R.id.photo_left_refresh)
    refreshText = contentView.findViewById<TextView>(R.id.photo_left_refresh_text)
    refreshLayout!!.setOnFocusChangeListener(PhotoDateFocusListener(this))
    refreshLayout!!.setOnClickListener(PhotoDateClickListener(this))
  }

  private fun setupAdapter() {
    adapter = createAdapter()
    mRecyclerView!!.adapter = adapter
    adapter!!.setFooterViewVisible(false)
    adapter!!.notifyDataSetChanged()
  }

  private fun setupRecyclerView() {
    // A span count of 1 makes the grid a single vertical column.
    val gridLayoutManager = TvGridLayoutManager(activity, 1)
    gridLayoutManager.setOffsetTop(resources.getDimensionPixelSize(R.dimen.newest_list_offset_top))
    gridLayoutManager.setOffsetBottom(resources.getDimensionPixelSize(R.dimen.newest_list_offset_bottom))
    gridLayoutManager.setOnChildSelectedListener(PhotoDateItemSelectedListener(this))
    gridLayoutManager.setOrientation(RecyclerView.VERTICAL)
    mRecyclerView!!.layoutManager = gridLayoutManager
    mRecyclerView!!.addItemDecoration(SpacingItemDecoration(this.resources.getDimensionPixelOffset(R.dimen.yt_picture_separator)))
    mRecyclerView!!.setHasFixedSize(true)
    // The span lookup and the scroll listener both receive this same layout manager instance.
    gridLayoutManager.spanSizeLookup = PhotoDateSpanSizeLookup(this, gridLayoutManager)
    mRecyclerView!!.addOnScrollListener(PhotoDateScrollListener(this, gridLayoutManager))
    setupAdapter()
  }


  /**
   * Adds spacing to the left and below every item. No top or right offset is applied.
   */
  private inner class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      outRect.left = spacing
      outRect.bottom = spacing
    }
  }

  private fun createAdapter(): CloudDateAdapter2 {
    val newAdapter = CloudDateAdapter2(activity)
    newAdapter.setItemClickListener(itemClickHandler)
    return newAdapter
  }

  //记录获得焦点的控件
  fun setFocusView(view: View?) {
    focusView = view
  }

  /**
   * Posts 3 at once, even when isLoading makes the call a no-op. Only the no-next-date branch
   * posts the matching 4 here; otherwise PhotoListCallback posts it.
   */
  fun selectDateItem(position: Int) {
    EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS")
    if (!isLoading) {
      isLoading = true
      val photoTimeManager = CloudPhotoTimeManager.getInstance()
      val data = photoTimeManager.getNextSortedDate(queryParam!!.beginDate)
      if (applyDateFilter(data)) {
        //查询数据
        queryPhotos(queryParam, false)
      } else {
        if (adapter != null) {
          adapter!!.setFooterViewVisible(false)
          // The go-to-top footer is added only when the selected item is not the first one.
          if (position > 0) {
            scrollHelper.addGotoTopFooter(activity, mRecyclerView, adapter, true)
          }
        }
        isLoading = false
        EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS")
      }
    }
  }

  fun queryPhotos(param: PhotoFileRequestParam2?, showLoading: Boolean) {
    photoFileOperation!!.addLoadingTask(param, PhotoListCallback(showLoading))
  }

  /**
   * Returns false for a null or empty date and leaves queryParam untouched. Otherwise it narrows
   * the query to that single calendar day.
   */
  fun applyDateFilter(date: String?): Boolean {
    if (TextUtils.isEmpty(date)) {
      return false
    } else {
      // Keeps the first ten characters, the yyyy-MM-dd part of a full timestamp. A shorter string
      // makes substring throw.
      val day = date!!.substring(0, 10)
      queryParam!!.beginDate = "$day 00:00:00"
      queryParam!!.endDate = "$day 23:59:59"
      return true
    }
  }

  //展示照片
  private fun showFileList(fileList: MemoryFileList?) {
    // Results can arrive after the activity is gone, so they are then ignored.
    if (this.getActivity() == null || this.getActivity()!!.isFinishing) {
      return
    }
    if (adapter == null) {
      setupAdapter()
    }
    var isDataEmpty = true
    val timeManager = CloudPhotoTimeManager.getInstance()
    if (fileList != null && fileList.count > 0 && fileList.photoFile != null && fileList.photoFile.size > 0) {
      showList()
      val cloudDateBean = AppUtil.toCloudDateBean(fileList)
      // The group label is the day part of the query's beginDate, not a date taken from the
      // results.
      val year = queryParam!!.beginDate.substring(0, 10)
      cloudDateBean.OpTime = year
      adapter!!.setTimeGroups(cloudDateBean)
      isDataEmpty = false
      //当前时间段的数据没有，再向后查找数据
    } else if(queryParam != null) {
      isLoading = true
      val data = timeManager.getNextDate(queryParam!!.beginDate)
      if (applyDateFilter(data)) {
        queryPhotos(queryParam, false)
        isDataEmpty = false
      } else {
        isDataEmpty = true
      }
    } else {
      if (queryParam == null) {
        isDataEmpty = true
      }
    }

    // The error state is shown only when the adapter also holds nothing, so days already listed
    // stay visible.
    if (isDataEmpty) {
      if (adapter!!.getDataSize() <= 0) {
        showErrorState()
        return
      }
    }

    if (isDataEmpty) {
      adapter!!.setFooterViewVisible(false)
    } else {
      adapter!!.setFooterViewVisible(true)
    }
  }

  fun showErrorState() {
    mRecyclerView!!.visibility = View.INVISIBLE
    EventBus.getDefault().post("show", "video_screen_error_tag")
  }

  fun showEmptyState() {
    mRecyclerView!!.visibility = View.INVISIBLE
    EventBus.getDefault().post("showEmpty", "video_screen_error_tag")
  }

  private fun showList() {
    mRecyclerView!!.visibility = View.VISIBLE
    EventBus.getDefault().post("hide", "video_screen_error_tag")
  }

  private fun loadPhotoList() {
    // Requests the structure between the argument dates, grouped by "day", with "1" as the fourth
    // argument. The results go to PhotoDateLoadCallback.
    this.photoFileOperation!!.loadPhotoTimeStructure(beginDate, endDate, "day", 1.toString(), PhotoDateLoadCallback(this))
  }


  override fun onBackPressed(): Boolean {
    return false
  }

  /**
   * Reuses one dialog while it exists. Any exception from creating or showing it is printed and
   * swallowed.
   */
  fun showProgress(message: String?) {
    val fragment = getActivity()
    if (fragment == null || fragment.isFinishing()) {
      return
    }

    try {
      if (loadingDialog == null) {
        loadingDialog = LoadingDialog(fragment)
      }
      loadingDialog?.setMessage(message)
      loadingDialog?.show()
    } catch (e: Exception) {
      e.printStackTrace()
    }

  }

  fun dismissProgress() {
    if (loadingDialog != null) {
      try {
        loadingDialog?.dismiss()
      } catch (e: Exception) {
        e.printStackTrace()
      }

      // Nulled even if dismiss threw, so the next showProgress builds a new dialog.
      loadingDialog = null
    }
  }

  /**
   * Returns false when no view was recorded. onError uses that result to fall back to
   * focusRecyclerView.
   */
  fun requestFocusOnView(): Boolean {
    if (focusView != null) {
      focusView!!.requestFocus()
      return true
    }
    return false
  }

  //加载数据
  fun reloadPhotos() {
    // In display mode two the query carries no family id. Otherwise it uses the current family.
    if (PlayerState.isDisplayModeTwo()) {
      queryParam!!.familyId = null
    } else {
      queryParam!!.familyId = FamilyManager.getInstance().getCurrentFamilyId()
    }
    queryParam!!.pageNum = 1
    // A fresh adapter discards the days already shown before the structure is loaded again.
    setupAdapter()

    EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS")
    //加载照片列表
    loadPhotoList()
  }

  /**
   * Sends message focusWhat (10) after 100 ms through refreshHandler. onDestroy removes it.
   */
  private fun scheduleFocusRecyclerView() {
    this.refreshHandler.sendEmptyMessageDelayed(focusWhat, 100)
  }

  /**
   * Requests focus only when at least one child is laid out. With no children it does nothing.
   */
  fun focusRecyclerView() {
    if (mRecyclerView != null) {
      if (mRecyclerView!!.childCount > 0) {
        mRecyclerView!!.requestFocus()
      }
    }
  }

  /**
   * State 1 makes the refresh button focusable and 2 makes it unfocusable; any other value is
   * ignored. This runs on the main thread and throws if the fragment is detached, because of
   * getActivity()!!.
   */
  @Subscriber(mode = ThreadMode.MAIN, tag = "action_photo_refresh_state")
  fun refreshStateChange(state: Int) {
    if (this.getActivity()!!.isFinishing) {
      return
    }

    when (state) {
      1 -> refreshLayout?.setFocusable(true)
      2 -> refreshLayout?.setFocusable(false)
    }
  }

  protected fun getAdapter(): CloudDateAdapter2? {
    return adapter
  }


  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {

    /**
     * Shared by all instances. pageSize is copied into queryParam in onCreate, so a later change
     * only affects fragments created after it.
     */
    private var rangeDays = 30
    var pageSize = 10

    fun getRangeDays(): Int {
      return rangeDays
    }
  }

  /**
   * Each instance handles one loader task. showLoading decides whether onPreExecute shows the
   * progress dialog and whether the first successful result schedules recycler focus.
   */
  inner class PhotoListCallback(private var showLoading: Boolean) : CallBack<MemoryFileList> {

    init {
      if (showLoading) {
        firstPage = true
      }
    }

    override fun onPostExecute(result: MemoryFileList?) {
      this.handleFileList(result)
    }

    override fun onError(e: Exception?) {
      dismissProgress()
      isLoading = false
      if (this@PhotoDateSelectFragment.getActivity()!!.isFinishing()) {
        return
      }

      // When the loader has no tasks left, the method returns early. No toast, scroll or focus
      // restore happens, and 4 is not posted.
      if (photoFileOperation != null && photoFileOperation!!.getTaskCount() <= 0) {
        Logger.d(TAG, "onError mPhotoFileOperation != null && mPhotoFileOperation.getTask <= 0")
        return
      }

      photoFileOperation!!.removeCompletedTask(queryParam)
      if (!this@PhotoDateSelectFragment.isHidden()) {
        AppUtil.showToast(activity, "网络开小差了，请稍后再试")
      }

      // If the last visible child has view type 0 and reaches the usable height (height minus top
      // and bottom padding), the list scrolls up by the load-more item height. With no children at
      // all, the error state is shown instead.
      if (mRecyclerView!!.childCount > 0) {
        val lastItem = mRecyclerView!!.getChildAt(mRecyclerView!!.childCount - 1)
        val viewType = mRecyclerView!!.layoutManager!!.getItemViewType(lastItem)
        if (viewType == 0) {
          val itemY = lastItem.bottom
          if (itemY >= mRecyclerView!!.height - mRecyclerView!!.paddingTop - mRecyclerView!!.paddingBottom) {
            val loadMoreHeight = resources.getDimensionPixelSize(R.dimen.newest_load_more_item_height)
            mRecyclerView!!.scrollBy(0, -loadMoreHeight)
          }
        }
      } else {
        this@PhotoDateSelectFragment.getAdapter()?.setFooterViewVisible(false)
        this@PhotoDateSelectFragment.showErrorState()
      }

      if (!this@PhotoDateSelectFragment.requestFocusOnView()) {
        this@PhotoDateSelectFragment.focusRecyclerView()
      }
      EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS")
    }

    override fun onPreExecute() {
      if (showLoading) {
        this@PhotoDateSelectFragment.showProgress("正在加载")
      }
    }

    /**
     * Clears isLoading before any check, so even an ignored result allows the next selectDateItem.
     */
    fun handleFileList(fileList: MemoryFileList?) {
      isLoading = false
      // Once the activity is gone, any queued loads are cancelled instead of being handled.
      if (this@PhotoDateSelectFragment.getActivity() == null || this@PhotoDateSelectFragment.getActivity()!!.isFinishing()) {
        if (this@PhotoDateSelectFragment.photoFileOperation != null) {
          this@PhotoDateSelectFragment.photoFileOperation!!.cancelAll()
        }
        return
      }
      // A non-empty result is shown and its task is removed from the loader.
      if (fileList != null && fileList.count > 0 && fileList.photoFile != null && !fileList.photoFile.isEmpty()) {
        this@PhotoDateSelectFragment.showList()
        photoFileOperation!!.removeCompletedTask(queryParam)
        this@PhotoDateSelectFragment.showFileList(fileList)
        // Only the first successful result of a callback created with showLoading schedules
        // the recycler focus. The flag is then cleared.
        if (showLoading) {
          showLoading = false
          this@PhotoDateSelectFragment.scheduleFocusRecyclerView()
        }
      } else if (fileList == null || fileList.photoFile == null || fileList.photoFile.isEmpty()) {
        if ((this@PhotoDateSelectFragment.getAdapter()?.getDataSize() ?: 0) <= 0) {
          this@PhotoDateSelectFragment.showErrorState()
        }
        this@PhotoDateSelectFragment.getAdapter()?.setFooterViewVisible(false)
      }
      // Runs for both branches above, ending the cycle that selectDateItem or reloadPhotos began
      // with 3.
      dismissProgress()
      EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS")
    }
  }
}
