/*
 * Builds request URL strings that carry a file id, plus a family id, tag, face data or session
 * values. Each method picks its format from PlayerState.isDisplayModeTwo() and FamilyManager's
 * current family id. sourceUrl also keeps the real URL in one static field, which getSourceUrl
 * hands back. Call sourceUrl before getSourceUrl. Only the latest recorded URL is kept, whatever
 * fileId is passed.
 */
package com.cn21.ecloud.glide;

import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.tv.PlayerState;

/**
 * desc   : 拼接加载资源用的URL
 */
public class UrlBuilder {

	/**
	 * coverUrl compares mode only against MODE_COVER, so MODE_SECOND, MODE_THIRD and any other
	 * value all take its non-cover branch.
	 */
	public static int MODE_COVER = 1;
	public static int MODE_SECOND = 2;
	public static int MODE_THIRD = 3;

	/**
	 * Returns null unless display mode two is on or the current family id is above zero. For
	 * example, familyId 7 and fileId 42 give ".../fileId=42&familyId=7", the order
	 * CusHttpUrlFetcher reads.
	 */
	public static String fileUrl(long mFileId) {
		String url = null;
		if (PlayerState.isDisplayModeTwo()) {
			url = String.format("http://ecloud_fix_url_home/fileId=%s", mFileId);
		} else {
			long mFamilyId = FamilyManager.getInstance().getCurrentFamilyId();
			if (mFamilyId > 0) {
				url = String.format("http://fix_url_home/fileId=%s&familyId=%s", mFileId, mFamilyId);
			}
		}

		return url;
	}

	/**
	 * Follows the same null rules as fileUrl. mFaceDataStr goes in as-is through %s, so a null tag
	 * gives "tag=null".
	 */
	public static String tagUrl(long mFileId, String mFaceDataStr) {
		String url = null;
		if (PlayerState.isDisplayModeTwo()) {
			url = String.format("http://ecloud_fix_url_home/fileId=%s&tag=%s", mFileId, mFaceDataStr);
		} else {
			long mFamilyId = FamilyManager.getInstance().getCurrentFamilyId();
			if (mFamilyId > 0) {
				url = String.format("http://fix_url_home/fileId=%s&familyId=%s&tag=%s", mFileId, mFamilyId, mFaceDataStr);
			}
		}
		return url;
	}

	/**
	 * A single shared slot. Each non-null return from sourceUrl overwrites it, and a null return
	 * leaves the previous value in place.
	 */
	private static String savedSourceUrl = null;

	//记录原始url，返回按fileId拼接的url
	public static String sourceUrl(long fileId, String url, boolean isEcloudPrivateLink) {
		// A private link is stored and rewritten whatever the display mode or family id is.
		if (isEcloudPrivateLink) {
			savedSourceUrl = url;
			return String.format("http://fix_url_source/fileId=%s", fileId);
		} else {
			if (PlayerState.isDisplayModeTwo()) {
				savedSourceUrl = url;
				return String.format("http://ecloud_fix_url_source/fileId=%s", fileId);
			} else {
				long familyId = FamilyManager.getInstance().getCurrentFamilyId();
				if (familyId > 0) {
					savedSourceUrl = url;
					return String.format("http://fix_url_source/fileId=%s", fileId);
				}
			}
		}

		// Reached only when the link is not private, display mode two is off and the family id is
		// not above zero; savedSourceUrl is left unchanged.
		return null;
	}

	//返回最近一次记录的原始url，fileId未使用
	public static String getSourceUrl(long fileId){
		return savedSourceUrl;
	}

	//只有mode为MODE_COVER时才会带上faceData
	public static String coverUrl(long fileId, String mFaceDataStr, int mode) {

		// These are read from FamilyManager's session first and replaced just below when display
		// mode two is on.
		String sessionKey = FamilyManager.getInstance().getSession().getSessionKey();
		String sessionSecret = FamilyManager.getInstance().getSession().getSessionSecret();

		if (PlayerState.isDisplayModeTwo()) {
			sessionKey = LastSessionStore.getInstance().getSession().getSessionKey();
			sessionSecret = LastSessionStore.getInstance().getSession().getSessionSecret();
		}

		String url = null;
		if (mode == MODE_COVER) {
			if (PlayerState.isDisplayModeTwo()) {
				if (mFaceDataStr != null) {
					url = String.format("http://fix_url_yuntu/sessionKey=%s&sessionSecret=%s&coverFileId=%s&faceData=%s", sessionKey, sessionSecret, fileId, mFaceDataStr);

				} else {
					url = String.format("http://fix_url_yuntu/sessionKey=%s&sessionSecret=%s&coverFileId=%s", sessionKey, sessionSecret, fileId);
				}
			} else {
				// Unlike fileUrl, this branch does not check familyId > 0, so a family id of 0 is
				// written in as "&familyId=0".
				long familyId = FamilyManager.getInstance().getCurrentFamilyId();
				if (mFaceDataStr != null) {
					url = String.format("http://fix_url_yuntu/sessionKey=%s&sessionSecret=%s&coverFileId=%s&familyId=%s&faceData=%s",
							sessionKey, sessionSecret, fileId, familyId, mFaceDataStr);
				} else {
					url = String.format("http://fix_url_yuntu/sessionKey=%s&sessionSecret=%s&coverFileId=%s&familyId=%s", sessionKey, sessionSecret, fileId, familyId);
				}
			}
		} else {
			if (PlayerState.isDisplayModeTwo()) {
				url = String.format("http://fix_url_yuntu/sessionKey=%s&sessionSecret=%s&coverFileId=%s", sessionKey, sessionSecret, fileId);
			} else {
				long familyId = FamilyManager.getInstance().getCurrentFamilyId();
				url = String.format("http://fix_url_yuntu/sessionKey=%s&sessionSecret=%s&coverFileId=%s&familyId=%s", sessionKey, sessionSecret, fileId, familyId);
			}
		}


		return url;
	}
}
