/*
 * Screen listing all photos of a selected person for one day in a YtPersonalPhotoMoreFragment.
 * onCreate uses the request from the intent's "Param" extra or, when it is absent, builds one for
 * today with the intent's ClassId. It then sets up the background and the error overlay, a title
 * from the request's begin date, and the fragment. EventBus string events tagged
 * "more_person_photo_error_tag" show or hide the refresh error together with the title.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.YtPersonalPhotoMoreFragment;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.util2.DateUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class YtPhotoMoreActivity extends BaseActivity {

    private TextView title;

    private String classId;

    private EmptyOrErrLayout errorLayout;
    private final String TAG = "YtPhotoMoreActivity";


    private YtPersonalPhotoMoreFragment photoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_photo_list_layout);
        FileRequestParam requestCriteria = (FileRequestParam) getIntent().getSerializableExtra("Param");
        // getExtras returns null for an intent without extras, so this line expects the intent to
        // carry at least one.
        classId = getIntent().getExtras().getString("ClassId");

        // The default request covers all of today from 00:00:00 to 23:59:59 as the first page of
        // 30 items; setupTitle relies on beginDate starting with a 10-character date.
        if (requestCriteria == null) {
            requestCriteria = new FileRequestParam();
            String todayDate = DateUtil.todayDateString();
            requestCriteria.beginDate = todayDate + " 00:00:00";
            requestCriteria.endDate = todayDate + " 23:59:59";
            requestCriteria.classId = classId;
            requestCriteria.pageNum = 1;
            requestCriteria.pageSize = 30L;
        }

        // Registered before the views exist; events read title and errorLayout, which initViews
        // and setupTitle assign a few lines later.
        EventBus.getDefault().register(this);

        initViews();
        setupTitle(requestCriteria);
        initFragment(requestCriteria);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * "show" hides the title and shows the refresh error, "hide" reverses both, and other strings
     * are ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "more_person_photo_error_tag")
    public void onEventMainThread(String event) {
        if (!isFinishing()) {
            if ("show".equals(event)) {
                title.setVisibility(View.INVISIBLE);
                errorLayout.showRefreshError();
            } else if ("hide".equals(event)) {
                title.setVisibility(View.VISIBLE);
                errorLayout.hide();

            }
        }
    }

    private void setupTitle(FileRequestParam callCriteria) {
        title = (TextView) findViewById(R.id.cloud_photo_title);

        String selectedPerson = "所选人物 ";
        // Takes the first 10 characters of beginDate as the date passed to friendlyDate; a shorter
        // beginDate throws StringIndexOutOfBoundsException.
        String dateStr = callCriteria.beginDate.substring(0, 10);
        String dateDayFormat = DateUtil.friendlyDate(dateStr);

        title.setText(selectedPerson + dateDayFormat + "的全部图片");
    }

    private void initViews() {
        if (PlayerState.isDisplayModeTwo()) {
            findViewById(R.id.root).setBackgroundResource(R.drawable.personal_cloud_bg);
        } else {
            findViewById(R.id.root).setBackgroundResource(R.drawable.main_page_bg);
        }


        errorLayout = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
        errorLayout.hide();
        errorLayout.setOnRefreshListener(new YtPhotoMoreClick(this));
    }


    private void initFragment(FileRequestParam callCriteria) {
        Fragment newFragment;

        Fragment oldFragment;
        String photosFragmentTag = buildFragmentTag();
        oldFragment = getSupportFragmentManager().findFragmentByTag(photosFragmentTag);

        // A fragment restored under the same tag is reused and keeps its original arguments, so
        // the request built in onCreate reaches only a newly created fragment.
        boolean createNewFragment = oldFragment == null;

        if (createNewFragment) {
            newFragment = new YtPersonalPhotoMoreFragment();
            Bundle args = new Bundle();
            args.putSerializable("Param", callCriteria);
            newFragment.setArguments(args);
            photoFragment = (YtPersonalPhotoMoreFragment) newFragment;
        } else {
            newFragment = oldFragment;
            photoFragment = (YtPersonalPhotoMoreFragment) oldFragment;
        }

        // Only a new fragment is added; a restored one is already in the FragmentManager, and
        // adding it again would put a second copy in the frame.
        if (createNewFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.cloud_photos_content_frame, newFragment, photosFragmentTag);
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of the add being lost if the activity is later restored from that state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * photoFragment is assigned by initFragment, whether it created the fragment or found it by tag.
     */
    final void refreshPhotoFragment() {
        photoFragment.reloadPhotos();
    }

    /**
     * The tag is the class's simple name followed by a fixed number, so the same fragment is found
     * again after recreation.
     */
    private String buildFragmentTag() {
        return getClass().getSimpleName() + 2131493040;
    }

}
