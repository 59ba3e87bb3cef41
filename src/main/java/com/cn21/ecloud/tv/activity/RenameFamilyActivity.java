/*
 * Lets the user set or change the name of the family that FamilyManager holds as current. The
 * "action" extra picks "createFamily" or "renameFamily" mode, and create is the default. The edit
 * box starts with the masked current name. Input passes a custom filter and then an 11-character
 * cap, and a text watcher and click listener built with this activity handle typing and submit.
 * submitFamilyName skips the request when the name is unchanged, otherwise it sends the update
 * through FamilyMemberManager. onRenameSuccess then moves on to adding members in create mode, or
 * returns RESULT_OK in rename mode.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.lan.sharefileclient.util.NetUtils;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.FamilyMemberManager;
import com.cn21.sdk.family.netapi.bean.Family;

/**
 * 输入家庭云名称
 */
public class RenameFamilyActivity extends BaseActivity {

	private TextView titleText;
	EditText familyNameEdit;
	private Button finishButton;

	Family currentFamily;
	String mAction;

	private FamilyMemberManager familyRenameBusiness;	
	TextView errorText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.rename_family_layout);
	    	
	    familyRenameBusiness = new FamilyMemberManager(this);

	    loadFamilyAndAction();
		initViews();
	}
	
	private void loadFamilyAndAction() {
		// Read once here, so the family must be set as current before this activity starts.
		currentFamily = FamilyManager.getInstance().getCurrentFamily();

		mAction = getIntent().getStringExtra("action");
		if (mAction == null) {
			mAction = "createFamily";
		}
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.family_name_title_text);
		familyNameEdit = (EditText) findViewById(R.id.edit_family_name);
		errorText = (TextView) findViewById(R.id.edit_family_error);
		finishButton = (Button) findViewById(R.id.finish_btn);
		
		if ("createFamily".equals(mAction)) {
			titleText.setText(getResources().getString(R.string.set_family_name_title_txt));
			finishButton.setText("下一步");
		} else if ("renameFamily".equals(mAction)){
			titleText.setText(getResources().getString(R.string.rename_family_name_txt));
			finishButton.setText("完成");
		}
		
		// The current family is read again. A null family gives an empty name, so the length
		// checks below still work.
		Family family = FamilyManager.getInstance().getCurrentFamily();
		String familyName = (family)!=null?family.remarkName:"";	
		String maskRemarkName = NetUtils.maskPhoneNumber(familyName);
		familyNameEdit.setText(maskRemarkName);

		familyNameEdit.setSelection(familyName.length());
		
		// 11 matches the LengthFilter cap, so the message shows when the name is already at the
		// maximum.
		if(familyName.length()>=11){
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("已达到名称最大长度");
		}else{
			errorText.setVisibility(View.INVISIBLE);
		}
		
	    setNameFilters(familyNameEdit);
		familyNameEdit.addTextChangedListener(new FamilyNameTextWatcher(this));
		finishButton.setOnClickListener(new RenameFamilyClickListener(this));
	}

	final void submitFamilyName(final String familyRemarkName) {
		// An unchanged name is treated as success right away with no network call.
		if(currentFamily.remarkName.equals(familyRemarkName)){
			onRenameSuccess();
		}else{			
			familyRenameBusiness.updateFamilyRemark(currentFamily.id, familyRemarkName,
					mAction, new RenameFamilyCallback(this, familyRemarkName));
		}
	}
	
	@Override
	public void onBackPressed() {
		// In create mode, leaving with back opens the main page before this screen closes.
		if ("createFamily".equals(mAction)) {
			startActivity(new Intent(RenameFamilyActivity.this, MainPageActivity.class));
		}
		super.onBackPressed();
	}

	final void onRenameSuccess(){
		if("createFamily".equals(mAction)){
			Intent intent = new Intent(RenameFamilyActivity.this, AddFamilyMemberActivity.class);
			intent.putExtra("action", mAction);
			startActivity(intent);
			finish();
		}else{
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}
	
	private void setNameFilters(EditText nameEditTect){
		// The filters run in array order, so the custom filter changes the text before the
		// 11-character cap is applied.
		nameEditTect.setFilters(new InputFilter[]{new FamilyNameInputFilter(this), new InputFilter.LengthFilter(11)});
	}
}
