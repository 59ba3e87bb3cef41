/*
 * Shows up to five broadband account numbers, taken from the fragment arguments, as buttons, along
 * with entries for binding another account and for a trial family. The hosting
 * BindingBandWidthNewActivity does the work for each choice. onCreate stores the host, and
 * onCreateView wires one shared listener to all seven buttons before filling or hiding the account
 * buttons and relinking D-pad focus. The public on* methods only delegate to the host activity.
 * The shared listener is built with this fragment.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.base.AppState;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.activity.BindingBandWidthNewActivity;
import com.cn21.sdk.family.netapi.bean.BroadbandList;

import java.util.ArrayList;
import java.util.List;

public class ChooseAccountFragment extends BaseFragment{
	private final String TAG = "ChooseAccountFragment";

	private BindingBandWidthNewActivity activity;
	
	public ChooseAccountFragment() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a BindingBandWidthNewActivity, otherwise this cast throws
		// ClassCastException. onCreate runs before onCreateView, so the field is set before any
		// button can be clicked.
		activity = (BindingBandWidthNewActivity) getActivity();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.choose_account, null);
		
		bindClickListeners(rootView);
		bindBroadbandNumbers(rootView);
		
		return rootView;
	}
	
	private void bindClickListeners(View rootView){
		((Button)rootView.findViewById(R.id.broadband_number0)).requestFocus();
		rootView.findViewById(R.id.broadband_number0).setOnClickListener(mOnClickListener);
		rootView.findViewById(R.id.broadband_number1).setOnClickListener(mOnClickListener);
		rootView.findViewById(R.id.broadband_number2).setOnClickListener(mOnClickListener);
		rootView.findViewById(R.id.broadband_number3).setOnClickListener(mOnClickListener);
		rootView.findViewById(R.id.broadband_number4).setOnClickListener(mOnClickListener);
		rootView.findViewById(R.id.bind_other_band_width_account).setOnClickListener(mOnClickListener);
		rootView.findViewById(R.id.account_for_trying).setOnClickListener(mOnClickListener);
		// The trial entry is removed whenever FamilyManager.hasOwnedFamily reports true for the
		// cached AppState.families.
		if(FamilyManager.hasOwnedFamily(AppState.families)){
			rootView.findViewById(R.id.account_for_trying).setVisibility(View.GONE);
		}
	}
	
	private void bindBroadbandNumbers(View rootView){
		Bundle bundle = getArguments();
		if(bundle != null){
			// The list travels under the key "mul_broadband_account". With no bundle or no list,
			// all five buttons stay visible with their layout text.
			BroadbandList brdbList = (BroadbandList) bundle.getParcelable("mul_broadband_account");
			if(brdbList != null){
				int brdbCount = brdbList.broadbandList.size();
				// Only five buttons exist, so a list of 7 accounts shows just the first 5.
				if(brdbCount > 5)
					brdbCount = 5;
				
				List<Integer> viewIdList = new ArrayList<Integer>();
				viewIdList.add(R.id.broadband_number0);
				viewIdList.add(R.id.broadband_number1);
				viewIdList.add(R.id.broadband_number2);
				viewIdList.add(R.id.broadband_number3);
				viewIdList.add(R.id.broadband_number4);
				
				for(int i=0;i<brdbCount;i++){
					String broadbandNumber = brdbList.broadbandList.get(i).broadbandNumber; 
					Button button = (Button) rootView.findViewById(viewIdList.get(i));
					button.setText(broadbandNumber);
				}
				
				// Unused buttons are hidden and focus is chained around the gap. With 2 accounts,
				// buttons 2 to 4 become GONE, down from button 1 goes to the bind-other entry, and
				// up from that entry returns to button 1.
				if(brdbCount < 5){
					for (int i = brdbCount; i < 5; i++) {
						Button button = (Button) rootView.findViewById(viewIdList.get(i));
						button.setVisibility(View.GONE);
					}
					
					View lastBtn = rootView.findViewById(viewIdList.get(brdbCount-1));
					lastBtn.setNextFocusDownId(R.id.bind_other_band_width_account);
					
					View otherBDNumbtn = rootView.findViewById(R.id.bind_other_band_width_account);
					otherBDNumbtn.setNextFocusUpId(viewIdList.get(brdbCount-1));
				}
			}
		}
	}
	
	/**
	 * This is created at construction time, so it already exists when bindClickListeners attaches
	 * it.
	 */
	View.OnClickListener mOnClickListener = new ChooseAccountClickListener(this);
	
	public void onBroadbandSelected(String number){
		activity.getBroadBandInfo(number);
	}
	
	public void onBindOtherAccount(){
		activity.getIPTVBindingBroadbandInfo();
	}
	
	public void onAccountForTrying(){
		activity.createTrialVersionFamily();
	}

}
