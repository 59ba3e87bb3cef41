/*
 * Holds the process's family-cloud state in one singleton. The session and its token are saved to
 * a private file through Java serialization; the current family, the family list and the root
 * folder live only in memory. The constructor reloads the saved pair, setSession and
 * seteAccessToken rewrite the file on each change, and clearAll deletes it. saveToBundle and
 * restoreFromBundle copy all five values to and from an Android Bundle so they survive the process
 * being recreated. Static helpers classify families by their userRole and type codes.
 */
package com.cn21.ecloud.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.Family;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 家庭云功能管理类
 */
public class FamilyManager {

    /**
     * Only this part is written to disk. It is null after clearAll and is rebuilt on demand by
     * ensureSessionState.
     */
    private FamilySessionState sessionState;
    private Family currentFamily;
    private ArrayList<Family> familyList;
    private Folder rootFolder;

    /**
     * Created eagerly, so the saved session file is read when the class first loads.
     */
    private static FamilyManager instance = new FamilyManager();

    /**
     * 保存家庭云对象到Bundle
     */
    public static void saveToBundle(Bundle savedInstanceState){
        if(savedInstanceState != null){
            Session session = getInstance().getSession();
            if(session != null){
                // The session is flattened to four strings in a fixed order, which
                // restoreFromBundle reads back by index; keepAlive is stored as decimal text.
                String[] strarray = new String[4];
                strarray[0] = session.getLoginName();
                strarray[1] = session.getSessionKey();
                strarray[2] = session.getSessionSecret();
                strarray[3] = String.valueOf(session.getKeepAlive());
                savedInstanceState.putStringArray("familySession",strarray);
            }

            Folder rootFolder = getInstance().getRootFolder();
            if(rootFolder != null){
                savedInstanceState.putSerializable("rootFolder",rootFolder);
            }

            ArrayList<Family> familyList = getInstance().getFamilyList();
            if(familyList != null){
                savedInstanceState.putParcelableArrayList("familyList",familyList);
            }

            Family curFamily = getInstance().getCurrentFamily();
            if(curFamily != null){
                savedInstanceState.putParcelable("curFamily",curFamily);
            }

            String e189AccessToken = getInstance().geteAccessToken();
            // An empty token is not saved, so a later restore leaves whatever token is currently
            // held.
            if(!TextUtils.isEmpty(e189AccessToken)){
                savedInstanceState.putString("e189AccessToken",e189AccessToken);
            }
        }
    }

    /**
     * 从Bundle恢复家庭云对象
     */
    public static void restoreFromBundle(Bundle savedInstanceState){
        if(savedInstanceState != null){
            String[] strarray = savedInstanceState.getStringArray("familySession");
            if(strarray != null){
                // Integer.valueOf parses the keepAlive text written by saveToBundle. setSession
                // also rewrites the session file.
                Session session = new Session(strarray[0],strarray[1],strarray[2],Integer.valueOf(strarray[3]));
                getInstance().setSession(session);
            }

            Folder rootFolder = (Folder)savedInstanceState.getSerializable("rootFolder");
            if(rootFolder != null){
                getInstance().setRootFolder(rootFolder);
            }

            ArrayList<Family> familyList = savedInstanceState.getParcelableArrayList("familyList");
            if(familyList != null){
                getInstance().setFamilyList(familyList);
            }

            Family curFamily = savedInstanceState.getParcelable("curFamily");
            if(curFamily != null){
                getInstance().setCurrentFamily(curFamily);
            }

            String e189AccessToken = savedInstanceState.getString("e189AccessToken");
            if(!TextUtils.isEmpty(e189AccessToken)){
                getInstance().seteAccessToken(e189AccessToken);
            }
        }
    }

    public static FamilyManager getInstance(){
        return instance;
    }

    private FamilyManager(){
        FamilySessionState savedState = loadSessionState();
        if (savedState != null) {
            sessionState = savedState;
        } else {
            sessionState = new FamilySessionState();
        }
    }

    public final Session getSession(){
        ensureSessionState();
        return sessionState.mFamilySession;
    }

    /**
     * Rebuilds an empty state after clearAll, so the getters return null fields instead of
     * failing.
     */
    private FamilySessionState ensureSessionState() {
        if (sessionState == null) {
            sessionState = new FamilySessionState();
        }
        return sessionState;
    }

    public final void setSession(Session session){
        FamilySessionState state = ensureSessionState();
        // This is a reference comparison: passing the same object again skips the file write, but
        // a new object with equal content still writes.
        if(state.mFamilySession != session){
            state.mFamilySession = session;

            // The session's own token replaces the stored one only when it is non-empty, so a
            // session without a token keeps the earlier value.
            String e189AccessToken = session.geteAccessToken();
            if(!TextUtils.isEmpty(e189AccessToken)){
                state.mE189AccessToken = e189AccessToken;
            }

            saveSessionState(state);
        }
    }

    public final void  seteAccessToken(String eAccessToken){
        FamilySessionState state = ensureSessionState();
        state.mE189AccessToken = eAccessToken;
        saveSessionState(state);
    }

    public final String geteAccessToken(){
        FamilySessionState state = ensureSessionState();
        return state.mE189AccessToken;
    }

    public final void setCurrentFamily(Family family){
        currentFamily = family;
    }

    public final Family getCurrentFamily(){
        return  currentFamily;
    }

    public final long getCurrentFamilyId(){
        if(currentFamily != null){
            return currentFamily.id;
        } else {
            // 0 is returned when no family is selected.
            return 0L;
        }
    }

    public final String getCurrentFamilyRemarkName(){
        if(currentFamily != null){
            return currentFamily.remarkName;
        } else {
            return "";
        }
    }

    public final long getCurrentUserRole(){
        // Returns 3 when no family is selected; otherwise returns the family's own role value.
        long userRole = 3L;
        if(currentFamily != null){
            userRole = currentFamily.userRole;
        }
        return  userRole;
    }

    public final String getCurrentFamilyIdString(){
        return String.valueOf(currentFamily.id);
    }

    public final void setFamilyList(ArrayList<Family> list){
        familyList = list;
    }

    public final ArrayList<Family> getFamilyList(){
        return familyList;
    }

    public final void setRootFolder(Folder folder){
        rootFolder = folder;
    }

    public final Folder getRootFolder(){
        return  rootFolder;
    }

    /**
     * Leaves the session and the current family in place; clearAll calls this and also clears
     * those.
     */
    public final void clearLists(){
        familyList = null;
        rootFolder = null;
    }

    /**
     * 判断家庭是否过期
     * @param family
     * @return true:过期
     */
    public static boolean isExpired(Family family){
        boolean result = false;
        if(family != null){
            // If either timestamp is missing, the family counts as not expired.
            if(TextUtils.isEmpty(family.createTime) || TextUtils.isEmpty(family.expireTime)){
                return result;
            }

            // Type 2 is never expired, and among the other types only type 1 can be. For example,
            // a type 1 family whose expireTime equals its createTime compares to 0 and returns
            // true; one that expires a day after creation returns false.
            if(family.type != 2L){
                Date createTime = DateUtil.strToDateLong(family.createTime);
                Date expireTime = DateUtil.strToDateLong(family.expireTime);

                // 过期时间不晚于创建时间即视为过期
                if(DateUtil.compare(expireTime, createTime) <= 0 && family.type == 1L){
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 找出自己的家庭
     */
    public static Family findOwnedFamily(List<Family> familys){
        // Returns the first family with role 1 and type 1, or null when there is none or the list
        // is null or empty.
        if(familys != null && !familys.isEmpty()){
            for(Family f : familys) {
                if (f.userRole == 1L && f.type == 1L) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * 找出自己的共享家庭
     */
    public static Family findOwnedSharedFamily(List<Family> familys){
        if(familys != null && !familys.isEmpty()){
            for(Family f : familys) {
                // The same search as findOwnedFamily, but for type 2.
                if (f.userRole == 1L && f.type == 2L) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * 查找是否有自己的家庭云
     * @param familys：家庭云列表
     * @return true,拥有自己的家庭云；false：自己家庭列表为空
     */
    public static boolean hasOwnedFamily(List<Family> familys){
        if(familys != null && !familys.isEmpty()){
            for(Family f : familys){
                // Unlike the two finders, any type counts here and null entries are skipped.
                if(f != null && f.userRole == 1L){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 清除所有数据
     */
    public final void clearAll(){
        currentFamily = null;
        sessionState = null;
        clearLists();
        // Passing null deletes the session file, so the next start does not restore the old
        // session.
        saveSessionState(null);
    }

    private void saveSessionState(FamilySessionState state) {
        Context appContext = ApplicationEx.app;
        // Without an application context nothing is written, but the in-memory state has still
        // changed.
        if (appContext == null) {
            return;
        }

        if (state != null) {
            ObjectOutputStream os = null;
            try {
                // The whole file is overwritten with the current state on every save.
                os = new ObjectOutputStream(new BufferedOutputStream(appContext.openFileOutput("last_family_session.obj", Context.MODE_PRIVATE)));
                os.writeObject(state);
                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception ex) {
                    }
                }
            }
        } else {
            appContext.deleteFile("last_family_session.obj");
        }
    }

    private FamilySessionState loadSessionState() {
        Context appContext = ApplicationEx.app;
        ObjectInputStream is = null;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(appContext.openFileInput("last_family_session.obj"));
            is = new ObjectInputStream(bis);

            FamilySessionState state = (FamilySessionState) is.readObject();
            return state;
        } catch (Exception e) {
            // Any failure, such as a missing file or data that no longer deserializes, is printed
            // and yields null, so the constructor starts with an empty state.
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the buffered stream beneath it; the buffered
            // stream is closed directly only when the object stream was never built.
            Analytics.closeQuietly(is != null ? is : bis);
        }

        return null;
    }

    /**
     * writeObject needs both field values to be serializable; a failure while saving is only
     * printed.
     */
    private static class FamilySessionState implements Serializable {
        private static final long serialVersionUID = 1L;

        public Session mFamilySession;
        public String mE189AccessToken;

    }
}
