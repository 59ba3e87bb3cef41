/*
 * Loads the current family's members with a worker task and shows them in a grid, with a
 * placeholder "添加" entry put first. The list loads once in onCreate and again whenever an EventBus
 * event tagged "addFamilyMember" arrives with true. The subscription is registered in onCreate and
 * removed in onDestroy. While a load runs, a loading dialog is shown and the delete button is
 * unfocusable. The button becomes focusable again after a non-empty list is shown or the task is
 * cancelled. Grid selection, focus and click handling go to listener objects that receive this
 * activity.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.base.utils.Logger;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.FamilyMemberListAdapter;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class FamilyMembersActivity extends BaseActivity {

    GridView membersGrid;

    private FamilyMemberListAdapter membersAdapter;
    private LoadingDialog loadingDialog;

    /**
     * Replaced by the loaded list after the "添加" entry is inserted at index 0, so each real member
     * sits one index later than in the list that was loaded.
     */
    List<FamilyMember> members = new ArrayList<>();

    View memberListView;
    View toolbarView;

    private int pageNumber = 1;

    private View deleteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_members);
        EventBus.getDefault().register(this);
        initViews();
        loadMembers();
    }

    private void initViews() {
        membersGrid = (GridView) findViewById(R.id.gridview);
        membersAdapter = new FamilyMemberListAdapter(this);

        membersGrid.setAdapter(membersAdapter);
        membersGrid.setOnItemSelectedListener(new FamilyMembersItemSelectedListener(this));
        membersGrid.setOnFocusChangeListener(new FamilyMembersFocusChangeListener(this));
        membersGrid.setOnItemClickListener(new FamilyMembersItemClickListener(this));

        deleteButton = findViewById(R.id.members_delete);
        // Kept unfocusable until members have loaded, so D-pad focus cannot land on it in front of
        // an empty grid.
        deleteButton.setFocusable(false);
        deleteButton.setOnClickListener(new FamilyMembersClickListener(this));
    }

    /**
     * 打开添加家庭成员页面
     */
    final void openAddMemberScreen() {
        Intent addMemberIntent = new Intent(FamilyMembersActivity.this, AddFamilyMemberActivity.class);
        startActivity(addMemberIntent);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog();
        super.onDestroy();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the reference leaves room for the next load to build a new dialog.
            loadingDialog = null;
        }
    }

    /**
     * 加载成员列表
     */
    private void loadMembers() {
        MemberListTask loadTask = new MemberListTask(this);
        loadTask.executeOn(getWorkExecutor());
        registerTask(loadTask);
    }

    /**
     * Delivered on the main thread, so loadMembers can show the dialog directly. An event carrying
     * false is ignored.
     */
    @Subscriber(tag = "addFamilyMember", mode = ThreadMode.MAIN)
    private void onFamilyMemberChanged(boolean hasMemberChanged) {
        if (hasMemberChanged) {
            loadMembers();
        }
    }

    /**
     * 获取家庭成员列表任务
     */
    class MemberListTask extends NormalPriorityTask<Void, Void, FamilyMemberList> {
        final FamilyMembersActivity activity = FamilyMembersActivity.this;

        public MemberListTask(BaseActivity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingDialog(FamilyMembersActivity.this);
            loadingDialog.setMessage("正在加载家庭成员列表");
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new FamilyMembersCancelListener(this));
            loadingDialog.show();
            deleteButton.setFocusable(false);
        }

        @Override
        public void cancel() {
            super.cancel();
            dismissLoadingDialog();

            deleteButton.setFocusable(true);
        }

        @Override
        protected FamilyMemberList doInBackground(Void... params) {
            try {
                // Any exception, including one from a missing current family, is logged and
                // becomes a null result, which showMembers reports with the failure toast.
                loadFamilyService();
                return mFamilyService.getFamilyMemberList(FamilyManager.getInstance().getCurrentFamily().id);
            } catch (Exception e) {
                Logger.logException("获取家庭成员列表", e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(FamilyMemberList familyMemberList) {
            showMembers(familyMemberList);
        }

        protected void showMembers(FamilyMemberList familyMemberList) {
            // The dialog is closed before the isFinishing check, so it is dismissed even when the
            // activity is closing.
            dismissLoadingDialog();
            if (FamilyMembersActivity.this.isFinishing()) {
                return;
            }

            if (familyMemberList != null && familyMemberList.memberList != null) {
                // An empty list only shows a toast. The grid, members and the delete button's
                // focusability stay as they were.
                if (familyMemberList.memberList.isEmpty()) {
                    Toast.makeText(FamilyMembersActivity.this, "还没有家庭成员哦", Toast.LENGTH_SHORT).show();
                } else {
                    //在家庭成员列表中加入 "添加" member
                    FamilyMember addMember = new FamilyMember();
                    // The userId of -1 separates this placeholder from real members. Inserting it
                    // at 0 makes it the first cell, so three members become four cells with "添加"
                    // first.
                    addMember.userId = -1L;
                    addMember.remarkName = "添加";
                    familyMemberList.memberList.add(0, addMember);

                    members = familyMemberList.memberList;
                    membersAdapter.setMembers(familyMemberList.memberList);
                    if (membersGrid != null) {
                        // Focus is set by a runnable posted 20 ms later, after the adapter has
                        // been given the new list.
                        membersGrid.postDelayed(new FamilyMembersFocusRunnable(this), 20);
                        deleteButton.setFocusable(true);
                    }
                }
            } else {
                Toast.makeText(FamilyMembersActivity.this, "加载家庭成员列表失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    int selectedIndex = 0;
}
