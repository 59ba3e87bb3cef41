/*
 * Shows the user's families as a horizontally paged list, taken from a Parcelable list in the
 * launching intent or, when that list is absent or empty, fetched by FamilyListLoader while a
 * non-cancelable loading dialog is up. The loader is given a callback object built with this
 * activity, and the package-visible showFamilies, showContent and dismissLoadingDialog can be
 * called from outside the class. showContent(false) swaps the pager for a retry/cancel panel:
 * retry reruns the same loader, and cancel finishes the activity.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.FamilyPagerAdapter;
import com.cn21.ecloud.tv.business.FamilyListLoader;
import com.cn21.ecloud.tv.ui.widget.HorizontalListView;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示家庭列表页面
 */
public class FamilyListActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "FamilyListActivity";

    private LoadingDialog progressDialog;

    private View retryOrCancelLayout;
    private HorizontalListView horizontalListView;

    /**
     * Intent extra key read by getFamiliesFromIntent as a Parcelable ArrayList of Family; a caller
     * starting this activity must put the list under this same key.
     */
    public static final String FAMILY_LIST = "family_list_extra";

    /**
     * Created only when onCreate finds no families in the intent; otherwise it stays null.
     */
    private FamilyListLoader familyLoader;

    ImageView previousImage;
    ImageView nextImage;


    /**
     * Scale value handed to every FamilyPagerAdapter built in showFamilies.
     */
    private final float itemScale = 0.33f;

    /**
     * Replaced by the intent list when that list is used; the loader path in onCreate does not
     * assign it.
     */
    List<Family> families = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_list_activity);
        initViews();

        List<Family> localFamilies = getFamiliesFromIntent();
        if (localFamilies != null && !localFamilies.isEmpty()) {
            showFamilies(localFamilies);
            families = localFamilies;
        } else {
            // The dialog is shown and the pager made visible before the request starts, so the
            // pager can take focus while the loader runs with loadCallback.
            showLoadingDialog();
            showContent(true);
            familyLoader = new FamilyListLoader(this, loadCallback);
            familyLoader.loadFamilies();
        }
    }

    /**
     * 从Intent中取出家庭列表
     */
    private List<Family> getFamiliesFromIntent() {
        // Returns null when the extra is missing, and onCreate treats null the same as an empty
        // list.
        return getIntent().getParcelableArrayListExtra(FAMILY_LIST);
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        retryOrCancelLayout = findViewById(R.id.layout_retry_or_cancel);
        findViewById(R.id.btn_retry).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        horizontalListView = (HorizontalListView) findViewById(R.id.family_list_viewpager);

        // A linear interpolator with the 300 ms duration below gives every page scroll a constant
        // speed.
        horizontalListView.setScroller(new Scroller(this, new LinearInterpolator()));
        horizontalListView.setAnimationDuration(300);

        previousImage = (ImageView) findViewById(R.id.family_list_previous_img);
        nextImage = (ImageView) findViewById(R.id.family_list_next_img);

        horizontalListView.setPageTransformer(false, new FamilyListPageTransformer(this));

        horizontalListView.setOnPageChangeListener(new FamilyListPageChangeListener(this));
    }

    private void showLoadingDialog() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("正在获取家庭列表...");
        // Not cancelable, so the back key cannot close it during loading; only
        // dismissLoadingDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    final void dismissLoadingDialog() {
        // The null and isShowing checks let onDestroy and showFamilies call this whether or not a
        // dialog was ever created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to the
        // finished activity.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 显示列表或按钮
     */
    final void showContent(boolean hasContent) {
        if (hasContent) {
            horizontalListView.setVisibility(View.VISIBLE);
            retryOrCancelLayout.setVisibility(View.GONE);
            horizontalListView.requestFocus();
        } else {
            horizontalListView.setVisibility(View.GONE);
            retryOrCancelLayout.setVisibility(View.VISIBLE);
            retryOrCancelLayout.requestFocus();
        }
    }

    /**
     * 显示家庭列表
     */
    final void showFamilies(List<Family> familyList) {
        dismissLoadingDialog();
        showContent(true);
        // A new adapter is built on each call and replaces any adapter already set on the pager.
        FamilyPagerAdapter adapter = new FamilyPagerAdapter(getSupportFragmentManager(), familyList, itemScale);
        horizontalListView.setAdapter(adapter);

        // The next arrow appears only for two or more families. previousImage is not changed here.
        if (familyList.size() > 1) {
            nextImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Field initializers run during construction, so this callback already exists when onCreate
     * passes it to the loader, even though it is declared further down.
     */
    private FamilyListLoader.FamilyListCallback loadCallback = new FamilyListActivityCallback(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // Retry creates a new LoadingDialog and reruns the same loader. The panel stays
                // visible until showContent(true) or showFamilies is called.
                showLoadingDialog();
                familyLoader.loadFamilies();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }
}
