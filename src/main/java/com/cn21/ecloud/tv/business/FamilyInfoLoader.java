/*
 * Backs one family or broadband request per call with a dedicated task that holds a reference back
 * to this loader. When a task finishes, it reads this loader's activity and listener fields to
 * decide whether to report and where. Those two fields are the only state shared between requests.
 * Each call builds a new task, and nothing here stops another request from starting before an
 * earlier one finishes.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.AsyncTaskBase;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.BroadbandList;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.MobileInfo;
import com.cn21.sdk.family.netapi.bean.ProvinceList;

/**
 * Starts family and broadband requests as NormalPriorityTasks, each registered with the activity
 * and run on its work executor. Every request has one success and one error callback on
 * FamilyListener.
 */
public class FamilyInfoLoader {
    /**
     * Every task reads this in onPostExecute; while isFinishing() is true, the task drops its
     * result without calling back.
     */
    BaseActivity activity;
    /**
     * Non-final and read only when a task completes, so replacing it or setting it to null affects
     * requests already running; a null value silences all callbacks.
     */
    FamilyListener listener;

    /**
     * Callbacks come in one success/error pair per request, but the names do not always match the
     * loader methods. loadBroadbandByMobile reports to onBroadbandList, loadBroadbandByIp to
     * onBroadbandListByIp, loadBindInfo to onBroadbandInfo or onBindInfoError, and
     * loadBroadbandInfoById to onBroadbandInfoById or onBroadbandInfoError. The error callbacks
     * for loadBroadbandInfoById, createFamily and createFormalFamily can receive null.
     */
    public interface FamilyListener {
        void onMobileInfo(MobileInfo info);
        void onMobileInfoError(Exception e);
        void onProvinceList(ProvinceList list);
        void onProvinceListError(Exception e);
        void onBroadbandList(BroadbandList list);
        void onBroadbandByMobileError(Exception e);
        void onBroadbandListByIp(BroadbandList list);
        void onBroadbandByIpError(Exception e);
        void onBroadbandInfo(BroadbandInfo info);
        void onBindInfoError(Exception e);
        void onBroadbandInfoById(BroadbandInfo info);
        void onBroadbandInfoError(Exception e);
        void onVerifySuccess();
        void onVerifyError(Exception e);
        void onFamilyCreated(Family family);
        void onCreateFamilyError(Exception e);
        void onFormalFamilyCreated(Family family);
        void onCreateFormalFamilyError(Exception e);
        void onGdCheckSuccess();
        void onGdCheckError(Exception e);
    }

    public FamilyInfoLoader(BaseActivity activity, FamilyListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Returns the started task so the caller can hold it. loadMobileInfo, loadProvinceList,
     * loadBroadbandByMobile, loadBroadbandByIp and verifyBroadband return nothing.
     */
    public AsyncTaskBase loadBindInfo() {
        NormalPriorityTask<Void, Void, BroadbandInfo> mTask = new BindInfoTask(this, activity);
        activity.registerTask(mTask);
        mTask.executeOnExecutor(activity.getWorkExecutor());
        return mTask;
    }

    public void loadMobileInfo() {
        NormalPriorityTask<Void, Void, MobileInfo> mTask = new MobileInfoTask(this, activity);
        activity.registerTask(mTask);
        mTask.executeOnExecutor(activity.getWorkExecutor());
    }

    public void loadProvinceList() {
        NormalPriorityTask<Void, Void, ProvinceList> mTask = new ProvinceListTask(this, activity);
        activity.registerTask(mTask);
        mTask.executeOnExecutor(activity.getWorkExecutor());
    }

    public void loadBroadbandByMobile(String mobileNumber) {
        NormalPriorityTask<Void, Void, BroadbandList> mTask = new BroadbandByMobileTask(this, activity, mobileNumber);
        activity.registerTask(mTask);
        mTask.executeOnExecutor(activity.getWorkExecutor());
    }

    public void loadBroadbandByIp(String ip, String areaCode) {
        NormalPriorityTask<Void, Void, BroadbandList> mTask = new BroadbandByIpTask(this, activity, ip, areaCode);
        activity.registerTask(mTask);
        mTask.executeOnExecutor(activity.getWorkExecutor());
    }

    /**
     * The result arrives as onVerifySuccess, which carries no data, or as onVerifyError.
     */
    public void verifyBroadband(String broadbandNumber, String verifyCode, String mobileNumber) {
        NormalPriorityTask<Void, Void, Void> mTask = new BroadbandVerifyTask(this, activity, broadbandNumber, verifyCode, mobileNumber);
        activity.registerTask(mTask);
        mTask.executeOnExecutor(activity.getWorkExecutor());
    }

    /**
     * Takes no arguments; the created family, if any, arrives in onFamilyCreated.
     */
    public AsyncTaskBase createFamily() {
        NormalPriorityTask<Void, Void, Family> task = new CreateFamilyTask2(this, activity);
        activity.registerTask(task);
        task.executeOnExecutor(activity.getWorkExecutor());
        return task;
    }

    public AsyncTaskBase createFormalFamily(String account, String password) {
        NormalPriorityTask<Void, Void, Family> mTask = new CreateFormalFamilyTask2(this, activity, account, password);
        activity.registerTask(mTask);
        mTask.executeOnExecutor(activity.getWorkExecutor());
        return mTask;
    }

    /**
     * Reports onGdCheckSuccess whenever the check call returns without throwing.
     */
    public AsyncTaskBase checkGdBroadband(String broadbandNumber) {
        NormalPriorityTask<Void, Void, Void> mTask = new GdBroadbandCheckTask2(this, activity, broadbandNumber);
        activity.registerTask(mTask);
        mTask.executeOnExecutor(activity.getWorkExecutor());
        return mTask;
    }

    public AsyncTaskBase loadBroadbandInfoById(String broadbandNumber) {
        NormalPriorityTask<Void, Void, BroadbandInfo> mTask = new BroadbandInfoByIdTask(this, activity, broadbandNumber);
        activity.registerTask(mTask);
        mTask.executeOnExecutor(activity.getWorkExecutor());
        return mTask;
    }
}
