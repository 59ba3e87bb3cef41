/*
 * Pull-down header whose inflated content starts at zero height and is pinned to the bottom of the
 * header, so the list reveals it from the bottom by growing its height through setVisiableHeight.
 * setState moves an arrow, a spinner and a hint through the states normal, ready and refreshing.
 * The arrow rotates up on entering ready and back down on returning from ready to normal.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn21.yj.R;

public class XListViewHeader extends LinearLayout {
	private LinearLayout contentLayout;

	private TextView hintText;
	private ImageView arrowView;
	private ProgressBar progressBar;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	// 0 normal, 1 ready, 2 refreshing
	private int mState = 0;

	private final int rotateDuration = 180;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// 顶部刷新箭头区域紧贴底部
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.yj_common_xlistview_header, null);
		addView(contentLayout, lp);
		setGravity(Gravity.BOTTOM);

		arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// Both rotations pivot on the arrow's centre and keep their end angle, so the arrow stays
		// pointed up while ready.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		rotateUpAnimation.setDuration(rotateDuration);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	public void setState(int state) {
		// Repeated calls with the current state return here, so the arrow animation does not
		// restart on every touch move that reports the same state.
		if (state == mState) {
			return;
		}

		if (state == 2) {
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case 0:
			if (this.mState == 1) {
				arrowView.startAnimation(rotateDownAnimation);
			}
			// Leaving refreshing clears any rotation, so the arrow shows unrotated again; only
			// leaving ready animates it back down.
			if (this.mState == 2) {
				arrowView.clearAnimation();
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case 1:
			if (this.mState != 1) {
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUpAnimation);
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case 2:
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
		}

		this.mState = state;
	}

	// 设置内容区域的可见高度为height
	public void setVisiableHeight(int height) {
		// Negative heights clamp to 0, so a drag past the top leaves the header closed rather than
		// failing on a negative layout height.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout
				.getLayoutParams();
		lp.height = height;
		contentLayout.setLayoutParams(lp);
	}

	// 获取内容区域的可见高度
	public int getVisiableHeight() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout
				.getLayoutParams();
		return lp.height;
	}
}
