/*
 * Runs the add-family-member screen as a horizontal pager of fragment pages, each 70% of the
 * screen wide, so the next page shows at the edge. The "action" extra from the launching intent is
 * kept in mAction. It is passed to the first page's fragment and also decides what Back does. On
 * the first visit a guide tip fades in and the preference is cleared so it shows only once; later
 * visits hide the tip.
 */
package com.cn21.ecloud.tv.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.fragment.EmptyFragment;
import com.cn21.ecloud.tv.activity.fragment.FamilyMemberAddFragment;
import com.cn21.ecloud.tv.activity.fragment.QrCodeAddFamilyMemberFragment;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.ui.widget.HorizontalListView;
import com.cn21.ecloud.util2.Analytics;

import org.simple.eventbus.EventBus;

public class AddFamilyMemberActivity extends BaseActivity {
	//page里面view的宽度比例
	private final float pageWidth = 0.7f;
	HorizontalListView horizontalList;
	private String mAction;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_family_member_container);
		// May be null when the extra is absent; later checks compare with
		// "createFamily".equals(mAction), so a null simply takes the non-create branch.
		mAction = this.getIntent().getStringExtra("action");
		initViews();
		
		//首次显示引导提示
		if(AppPreferences.isNeedUserGuide(this)){
			final View tipLayout = findViewById(R.id.setting_userguide_tip_layout);
			AnimatorSet animatorSet = new AnimatorSet();
			ObjectAnimator showAnim = ObjectAnimator.ofFloat(tipLayout, "alpha", 0f, 1f);
			animatorSet.play(showAnim);
			// The tip waits 1000 ms, then goes from fully transparent to opaque over another 1000
			// ms.
			animatorSet.setStartDelay(1000);
			animatorSet.setDuration(1000);
			animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
			animatorSet.addListener(new AddFamilyMemberAnimatorListener(this));
			animatorSet.start();
			// Cleared as soon as the animation starts, so leaving the screen before the fade ends
			// still counts as having seen the guide.
			AppPreferences.setNeedUserGuide(this, false);
			
			Analytics.trackCustomEvent(this, "complete_beginners_guide", null, null);
		} else {
			findViewById(R.id.setting_userguide_tip_layout).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		// After a family has just been created, Back opens the main page; otherwise it posts true
		// under the tag "addFamilyMember" on the default EventBus.
		if("createFamily".equals(mAction)) {
			Analytics.trackCustomEvent(this, "created_family_enter_main_page", null, null);
			startActivity(new Intent(this, MainPageActivity.class));
		} else {
			EventBus.getDefault().post(true, "addFamilyMember");
		}
		// Runs in both branches, so the activity finishes either way after the intent or event is
		// sent.
		super.onBackPressed();
	}
	
	private void initViews() {
		horizontalList = (HorizontalListView)findViewById(R.id.add_family_member_view_pager);
		horizontalList.setScroller(new Scroller(this, new LinearInterpolator()));
		horizontalList.setAnimationDuration(600);
		horizontalList.setPageTransformer(false, new AddFamilyMemberPageTransformer(this));
		horizontalList.setAdapter(new FamilyPagerAdapter(getSupportFragmentManager()));
	}
	
	
	private class FamilyPagerAdapter extends FragmentPagerAdapter {

		public FamilyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new FamilyMemberAddFragment();
				Bundle arg = new Bundle();
				arg.putString("action", mAction);
				fragment.setArguments(arg);
				break;

			case 1:
				fragment = new QrCodeAddFamilyMemberFragment();
				break;
			default:
				fragment = new EmptyFragment();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Four pages, but only positions 0 and 1 carry content; positions 2 and 3 fall to the
			// default case and get an EmptyFragment.
			return 4;
		}

		@Override
		public float getPageWidth(int position) {
			return pageWidth;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Beyond the superclass handling, the fragment's view is also taken out of the
			// container; a fragment with no view is skipped.
			super.destroyItem(container, position, object);
			Fragment fragment = (Fragment) object;
			View view = fragment.getView();
			if(view != null) {
				container.removeView(view);
			}
		}
		
	}
}
