/*
 * Starts a SpeedTestTask that fetches speed-test download URLs and returns them as SpeedTestItem
 * rows, and defines that row type.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.TestSpeedDownloadUrl;

import java.util.List;

public class SpeedTestManager {

	BaseActivity activity;

	public SpeedTestManager(BaseActivity activity) {
		this.activity = activity;
	}

	public void getTestDownloadUrls(SpeedTestCallback callback) {
		SpeedTestTask task = new SpeedTestTask(this, activity, callback);
		activity.addTask(task.executeOnExecutor(activity.getWorkExecutor()));
	}

	public interface SpeedTestCallback {
		void onSuccess(List<SpeedTestItem> items);

		void onError(Exception ex);
	}

	public static class SpeedTestItem {
		/**
		 * Type 0 is a parent row for one URL and type 1 is a child row; the constructor always
		 * overwrites this default.
		 */
		public int type = 1;
		/**
		 * For a parent, the number of child rows, at least 1; for a child, its 1-based position
		 * under the parent.
		 */
		public final long frequency;
		public String sizeText;
		public String title;
		public String summary;
		public float speed = -1;

		public long bytesTotal;
		public long bytesDone;

		public List<SpeedTestItem> children;
		public SpeedTestItem parent;

		public boolean selected;
		public String errMsg;
		public int progress;
		public TestSpeedDownloadUrl testSpeedDownloadUrl;

		public SpeedTestItem(int type, long frequency) {
			this.type = type;
			this.frequency = frequency;
		}
	}

}
