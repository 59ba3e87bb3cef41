/*
 * Shows a title header above a child CloudFileManagerFragment that lists a cloud folder. Once the
 * activity exists, the child is created, given a CloudFileSummaryListener, and placed into the
 * file_list container under the tag "cloud". Refresh and back presses are forwarded to the child
 * once it exists.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

public class CloudFileTabContentFragment extends BaseFragment {
	
    protected long rootFolderId = -11L;
    protected String rootFolderTitle = "全部";
	
	TextView fileNameView;
	private CloudFileManagerFragment fileListFragment;
	
	private void addFileListFragment(){
        fileListFragment = createFileListFragment();
        fileListFragment.addFolderListener(new CloudFileSummaryListener(this));
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// Using replace rather than add means a later onActivityCreated swaps the old list out
		// instead of stacking a second one in the container.
		ft.replace(R.id.file_list, fileListFragment, "cloud");
		ft.commit();
	}
	
	/**
	 * Subclasses can override this to supply a different list. The default uses root id -9132,
	 * service type 1 and this fragment's title.
	 */
	protected CloudFileManagerFragment createFileListFragment() {
		return CloudFileManagerFragment.newInstance(-9132L, rootFolderTitle, 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View fileContentView = inflater.inflate(R.layout.cloud_file, null);
		initView(fileContentView);
		return fileContentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		addFileListFragment();
	}
	
	private void initView(View fileContentView){
		fileNameView = (TextView)fileContentView.findViewById(R.id.file_name);
		fileNameView.setText(rootFolderTitle);
	}
	
	@Override
	public void refresh() {
		if(fileListFragment != null){
			fileListFragment.refresh();
		}
	}

	@Override
	public boolean handleBackPressed() {
		// Returns false until the child exists, which leaves the back press to the caller.
		return fileListFragment!=null && fileListFragment.handleBackPressed();
	}

}
