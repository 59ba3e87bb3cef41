/*
 * Shows the photos of one day, optionally labelled with a time mark and a location mark, in a
 * single MemoryPhotoMoreFragment, with a top music bar and an error overlay. onCreate takes a
 * MemoryRequestParam from the "Param" extra or, when it is absent, builds one covering the whole
 * of today. It then sets up the background and error layout, writes the title from the param's
 * begin date and the marks, and adds the fragment with the param and remaining extras as
 * arguments. The fragment's state arrives as string events on "more_city_photo_error_tag", and
 * refreshFragment forwards a refresh to the fragment.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.MemoryPhotoMoreFragment;
import com.cn21.ecloud.tv.cache.TopMusicTip;
import com.cn21.ecloud.tv.loader.MemoryRequestParam;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.util2.DateUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/*
 * 智能相册：日历、地点更多
 */
public class MemoryPhotoMoreActivity extends BaseActivity {

    private final String TAG = MemoryPhotoMoreActivity.class.getSimpleName();

    private TextView titleView;

    private RelativeLayout topInfoLayout;
    private TopMusicTip topBarManager = new TopMusicTip();
    private MemoryPhotoMoreFragment photoMoreFragment;
    private EmptyOrErrLayout errorLayout;
    /**
     * Optional labels appended to the title. A null mark is left out.
     */
    private String timeMark;
    private String locaMark;
    private String comeDay;
    private int dateType;
    private int albumType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yt_photo_list_layout);

        // A param sent by the caller is used unchanged; the default below applies only when none
        // was sent.
        MemoryRequestParam param = (MemoryRequestParam) getIntent().getSerializableExtra("Param");
        Bundle bundle = getIntent().getExtras();
        timeMark = bundle.getString("TimeMark");
        locaMark = bundle.getString("LocaMark");
        comeDay = bundle.getString("comemDay");
        dateType = bundle.getInt("dateType");
        albumType = bundle.getInt("albumType");
        if (param == null) {//display today files.
            param = new MemoryRequestParam();
            // The default range runs from midnight to the last second of today, asking for page 1
            // with 30 items, for the album in the "ClassId" extra and the current family.
            String today = DateUtil.todayDateString();
            param.beginDate = today + " 00:00:00";
            param.endDate = today + " 23:59:59";
            param.pageNum = 1;
            param.pageSize = 30;
            param.albumId = bundle.getString("ClassId");
            param.familyId = FamilyManager.getInstance().getCurrentFamilyId();
        }

        EventBus.getDefault().register(this);

        // Both calls must run before events are handled. onEventMainThread uses errorLayout, which
        // setupViews creates, and titleView, which updateTitle binds.
        setupViews();

        updateTitle(param);

        addFragment(param);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (topBarManager != null) {
            topBarManager.release();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "more_city_photo_error_tag")
    public void onEventMainThread(String event) {
        if (isFinishing()) {
            return;
        }

        if ("show".equals(event)) {
            // INVISIBLE rather than GONE keeps the title's space in the layout while the error
            // shows.
            titleView.setVisibility(View.INVISIBLE);
            errorLayout.showRefreshError();
        } else if ("hide".equals(event)) {
            titleView.setVisibility(View.VISIBLE);
            errorLayout.hide();
        }
    }

    private void updateTitle(MemoryRequestParam param) {
        titleView = (TextView) findViewById(R.id.cloud_photo_title);

        // Only the first ten characters of beginDate go to friendlyDate, so beginDate must be at
        // least ten characters long or substring throws. Each non-null mark is appended after two
        // spaces: with timeMark "T" and no locaMark, the title is the friendly date followed by "
        // T".
        String titleText = DateUtil.friendlyDate(param.beginDate.substring(0, 10));
        if (timeMark != null) {
            titleText = titleText + "  " + timeMark;
        }
        if (locaMark != null) {
            titleText = titleText + "  " + locaMark;
        }

        titleView.setText(titleText);
    }
    
    private void setupViews() {
        if(PlayerState.isDisplayModeTwo())
            findViewById(R.id.root).setBackgroundResource(R.drawable.personal_cloud_bg);
        else
            findViewById(R.id.root).setBackgroundResource(R.drawable.main_page_bg);

        errorLayout = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
        errorLayout.hide();
        errorLayout.setOnRefreshListener(new MemoryPhotoMoreClickListener(this));
    }

    private void addFragment(MemoryRequestParam param) {
        String tag = fragmentTag();

        // notFound marks a freshly created fragment. A fragment restored by the manager is already
        // attached and must not be added a second time under the same tag.
        boolean notFound = false;
        Fragment fm = getSupportFragmentManager().findFragmentByTag(tag);
        if (fm == null) {
            fm = new MemoryPhotoMoreFragment();
            Bundle searchArgs = new Bundle();
            searchArgs.putSerializable("Param", param);
            // The ClassId extra is copied as-is, independently of the param's albumId.
            searchArgs.putSerializable("ClassId", getIntent().getStringExtra("ClassId"));
            searchArgs.putString("comemDay", comeDay);
            searchArgs.putInt("dateType", dateType);
            searchArgs.putInt("albumType", albumType);
            fm.setArguments(searchArgs);
            notFound = true;
        }

        // Set for both new and restored fragments, so refreshFragment has a target once onCreate
        // has run.
        photoMoreFragment = (MemoryPhotoMoreFragment) fm;

        if (notFound) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.cloud_photos_content_frame, fm, tag);
            // commitAllowingStateLoss does not throw if the state was already saved, but the add
            // may then be lost when the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }

        setupTopBar();
    }

    private void setupTopBar() {
        topInfoLayout = (RelativeLayout) findViewById(R.id.top_music_info);
        RelativeLayout rootLayout = (RelativeLayout)findViewById(R.id.root);
        topInfoLayout.setBackgroundResource(R.drawable.top_music_family_bg_selector);
        topBarManager.attach(this, rootLayout, topInfoLayout, null);
    }

    /**
     * Requires photoMoreFragment, which addFragment sets to the new or restored fragment.
     */
    final void refreshFragment() {
        photoMoreFragment.refresh();
    }

    private String fragmentTag(){
        // Single fixed tag made of the class's simple name plus fixed text. It stays the same
        // across recreation, so addFragment can find the restored fragment.
        return this.getClass().getSimpleName() + "2131493040";
    }
}
