/*
 * Pages endlessly through a list of drawable resource IDs in a ViewPager, loading each one into an
 * ImageView with Glide. A Handler-driven task advances one page every 2000 ms. The adapter reports
 * Integer.MAX_VALUE pages and maps each position to an image by modulo, reusing ImageViews that
 * paging has released. setImgUrlData must be called before pages are built, and rolling stops when
 * the view leaves the window.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 已废弃
 */
@Deprecated
public class RollImageView extends FrameLayout implements ViewPager.OnPageChangeListener {
	private Context mContext = null;
	
	/**
	 * Must be non-empty once set, because every page position is mapped with position % size.
	 */
	private List<Integer> imageResIds;

	private ImagePagerAdapter pagerAdapter = null;

	private Handler mHandler = null;
	/**
	 * Shared by startRolling and stopRolling; its running flag keeps at most one post pending.
	 */
	private AutoRollTask autoRollTask = null;

	private ViewPager viewPager;

	public RollImageView(Context context) {
		this(context, null);
	}

	public RollImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RollImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initFields();
		initHelpers();
		registerPageListener();
	}

	private void initFields() {
		viewPager = new ViewPager(mContext);
		addView(viewPager);
	}

	private void initHelpers() {
		autoRollTask = new AutoRollTask();
		// Bound to the thread that constructs the view, so the roll task runs on that thread's
		// looper.
		mHandler = new Handler();
		pagerAdapter = new ImagePagerAdapter();
	}

	private void registerPageListener() {
		viewPager.addOnPageChangeListener(this);
	}

	public void setImgUrlData(List<Integer> images) {
		imageResIds = images;
		// A fresh adapter on each call starts with an empty pool of recycled views.
		pagerAdapter = new ImagePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// Starts far from position 0 so the user can also page backwards; with 3 images the start
		// item is 10003, and 10003 % 3 = 1 shows the second image first.
		viewPager.setCurrentItem(imageResIds.size() + 10000);
		// Does nothing if rolling is already running, so repeated calls keep the current schedule.
		startRolling();
	}

	public void startRolling() {
		autoRollTask.start();
	}

	public void stopRolling() {
		autoRollTask.stop();
	}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRolling();
    }
    
	private class AutoRollTask implements Runnable {
		boolean running = false;

		public void start() {
			if (!running) {
				running = true;
				// Clears any older post before scheduling, so the task is never queued twice.
				mHandler.removeCallbacks(this);
				mHandler.postDelayed(this, 2000);
			}
		}

		public void stop() {
			if (running) {
				mHandler.removeCallbacks(this);
				running = false;
			}
		}

		@Override
		public void run() {
			// Skips a run that arrives after stop; otherwise each run posts itself again, which
			// forms the 2000 ms loop.
			if (running) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				mHandler.postDelayed(this, 2000);
			}
		}

	}

	private class ImagePagerAdapter extends PagerAdapter {

		private List<ImageView> recycledViews = new ArrayList<ImageView>();

		@Override
		public int getCount() {
			// Effectively endless paging; the real images repeat through the modulo in
			// instantiateItem.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv;
			// Takes an ImageView released by destroyItem before creating a new one.
			if (recycledViews.size() > 0) {
				iv = recycledViews.remove(0);
			} else {
				iv = new ImageView(mContext);
			}
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// If a load fails, the album_error_photo drawable is shown instead.
			Glide.with(mContext).load(imageResIds.get(position % imageResIds.size())).error(R.drawable.album_error_photo).into(iv);
			((ViewPager) container).addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object != null && object instanceof ImageView) {
				ImageView iv = (ImageView) object;
				((ViewPager) container).removeView(iv);
				// Kept in the pool for the next instantiateItem.
				recycledViews.add(iv);
			}
		}
	}


	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}
}
