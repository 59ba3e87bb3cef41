/*
 * Fetches the speed-test URL list from the family service and flattens it into one list of rows,
 * with each URL becoming a parent row followed directly by its children. A loading dialog shows
 * while the fetch runs; cancelling the dialog cancels this task and finishes the activity. A null
 * result list means the fetch failed and error holds the failure.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.SpeedTestManager.SpeedTestCallback;
import com.cn21.ecloud.tv.business.SpeedTestManager.SpeedTestItem;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.sdk.family.netapi.bean.TestSpeedDownloadUrl;
import com.cn21.sdk.family.netapi.bean.TestSpeedDownloadUrls;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

class SpeedTestTask extends NormalPriorityTask<Void, Void, List<SpeedTestItem>> {
	final SpeedTestManager owner;
	final SpeedTestCallback callback;
	private LoadingDialog loadingDialog;
	private Exception error;
	private DecimalFormat sizeFormat = new DecimalFormat("##.##");

	SpeedTestTask(SpeedTestManager owner, BaseActivity activity, SpeedTestCallback callback) {
		super(activity);
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	protected List<SpeedTestItem> doInBackground(Void... params) {
		return fetchItems();
	}

	@Override
	protected void onPostExecute(List<SpeedTestItem> result) {
		deliverItems(result);
	}

	@Override
	protected void onPreExecute() {
		loadingDialog = new LoadingDialog(owner.activity);
		loadingDialog.setOnCancelListener(new SpeedTestCancelListener(this));
		loadingDialog.show();
	}

	@Override
	public void cancel() {
		super.cancel();
		loadingDialog.dismiss();
	}

	protected List<SpeedTestItem> fetchItems() {
		List<SpeedTestItem> items = null;

		try {
			loadFamilyService();

			TestSpeedDownloadUrls testSpeedDownloadUrls = mFamilyService.getTestSpeedDownloadUrls();
			items = new ArrayList<SpeedTestItem>();

			for (TestSpeedDownloadUrl url : testSpeedDownloadUrls.downloadUrlList) {
				// Zero or negative frequencies fall back to 1, so every URL gets at least one
				// child; frequency 3 yields the parent plus children 1, 2 and 3.
				long frequency = url.frequency > 0 ? url.frequency : 1;
				// 类型 0 为父项，1 为子项
				SpeedTestItem parent = new SpeedTestItem(0, frequency);
				parent.testSpeedDownloadUrl = url;
				// Converts bytes to megabytes with at most two decimals and no trailing zeros: a
				// size of 1572864 becomes "1.5" and 5242880 becomes "5".
				parent.sizeText = sizeFormat.format(url.size / (1024.0f * 1024.0f));
				items.add(parent);
				for (int i = 1; i <= frequency; i++) {
					if (parent.children == null) parent.children = new ArrayList<SpeedTestItem>();

					SpeedTestItem child = new SpeedTestItem(1, i);
					child.testSpeedDownloadUrl = url;
					child.parent = parent;
					parent.children.add(child);
					items.add(child);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			// Drops any partly built list so that deliverItems sees the failure.
			items = null;
		}

		return items;
	}

	protected void deliverItems(List<SpeedTestItem> items) {
		// A finishing activity gets neither a dismiss nor a callback.
		if (owner.activity.isFinishing()) return;
		loadingDialog.dismiss();
		if (callback == null) return;
		
		if (items != null) {
			callback.onSuccess(items);
		} else {
			callback.onError(error);
		}
	}

}
