/*
 * Tab content that only inflates the cloud play layout, with no logic of its own.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;

public class CloudPlayTabContentFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cloud_play_fragment, null);
	}
}
