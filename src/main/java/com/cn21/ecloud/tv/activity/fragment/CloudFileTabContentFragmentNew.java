/*
 * Hosts the cloud file browser as a child fragment and shows the current folder path above it.
 * onCreate builds the browser for the root folder and listens for folder changes. onCreateView
 * inflates the layout, shows the root title and attaches the browser. refresh and back pass
 * straight through to the child.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.ECloudPathNavigation;

public class CloudFileTabContentFragmentNew extends BaseFragment {
	/**
	 * Folder id and display title the browser starts at; the title is also the label's first text.
	 */
	private   long rootFolderId = -11;
	private   String rootFolderTitle = "全部";
	private CloudFileManagerFragment mCloudFileManagerFragment;
	private TextView fileName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCloudFileManagerFragment = new CloudFileManagerFragment(rootFolderId,rootFolderTitle);
		// Each folder change rewrites the label with the full path; a null paths sets it to empty
		// text.
		mCloudFileManagerFragment.addFolderListener(new SimpleFileManagerFragment.FolderListener() {
			@Override
			public void onFolderChanged(Folder folder, ECloudPathNavigation paths) {
				StringBuilder sb = new StringBuilder();
				if (paths != null) {
					sb.append(paths.getPath(true, true));
				} 
				fileName.setText(sb.toString());
			}
		});
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(R.layout.cloud_file, null);
		initView(contentView);
		return contentView;
	}




	private void initView(View mContainer) {
		fileName = (TextView) mContainer.findViewById(R.id.file_name);
		fileName.setText(rootFolderTitle);
		// The child is added only when not already attached, so recreating the view does not add
		// it twice.
		if (!mCloudFileManagerFragment.isAdded()) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.replace(R.id.file_list, mCloudFileManagerFragment,"cloud");
			ft.commit();
		}
	}

	@Override
	public void refresh() {
		if (mCloudFileManagerFragment != null) {
			mCloudFileManagerFragment.refresh();
		}
	}
	
	/**
	 * Delegates entirely to the child; the result is whatever its handleBackPressed() returns.
	 */
	public boolean back() {
		return mCloudFileManagerFragment.handleBackPressed();
	}

}
