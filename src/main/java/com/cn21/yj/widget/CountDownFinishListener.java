/*
 * When the owner's countdown ends, resets the item to status 0, blanks any cached media URL and
 * calls startLive(0) again.
 */
package com.cn21.yj.widget;

class CountDownFinishListener implements SingleCountDownView.OnCountDownEndListener {
	
	LiveGridItem owner;
	
	CountDownFinishListener(LiveGridItem owner){
		this.owner = owner;
	}
	
	@Override
	public void onCountDownEnd() {
		// An idle countdown or an item in status 1 leaves everything unchanged.
		if (owner.countDownView.idle || 1 == owner.viewStatus) {
			return;
		}
		owner.setViewStatus(0,false);
		if (null != owner.deviceInfo && null != owner.deviceInfo.mediaUrl) {
			owner.deviceInfo.mediaUrl.url = "";
		}
		owner.startLive(0);
	}
}
