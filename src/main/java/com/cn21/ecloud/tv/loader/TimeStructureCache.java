/*
 * Holds the latest time structure in a static instance and answers date navigation from it.
 * setStructure writes the structure to a per-user file first. It then replaces the in-memory copy
 * and rebuilds a date-keyed map of placeholder beans. getFirstDate and getNextDate walk the
 * structure's own list order, not that map.
 */
package com.cn21.ecloud.tv.loader;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.YtCloudPhotoDateBean;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList.PicFile;
import com.cn21.ecloud.smartphoto.netapi.bean.TimeStructure;
import com.cn21.ecloud.smartphoto.netapi.bean.TimeStructure.DateBean;
import com.cn21.ecloud.tv.cache.AppPreferences;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class TimeStructureCache {

	private static TimeStructureCache instance = null;

	/**
	 * The instance is created lazily on the first call, without any locking.
	 */
	public static TimeStructureCache getInstance() {
		if (instance == null) {
			instance = new TimeStructureCache();
		}
		return instance;
	}

	private TimeStructureCache() {
		dateCache = null;
	}

	private boolean loaded = false;
	private SortedMap<String, YtCloudPhotoDateBean> dateCache = null;
	private TimeStructure structure = null;

	/**
	 * The file is written before the fields change. A failed write is only printed, so memory is
	 * updated anyway.
	 */
	public void setStructure(TimeStructure structure) {
		saveStructureCache(structure);
		this.structure = structure;
		this.dateCache = buildDateMap(structure);
		this.loaded = true;
	}

	public TimeStructure getStructure() {
		return structure;
	}

	/**
	 * A null structure gives an empty map. Entries with empty dates are skipped, and a repeated
	 * date keeps the last bean. The returned view iterates dates in descending string order.
	 */
	private SortedMap<String, YtCloudPhotoDateBean> buildDateMap(TimeStructure s) {
		TreeMap<String, YtCloudPhotoDateBean> mapper = new TreeMap<String, YtCloudPhotoDateBean>();

		int N = s != null ? s.getList().size() : 0;
		if (N > 0) {
			for (DateBean bean : s.getList()) {
				String date = bean.getDate();
				if (!TextUtils.isEmpty(date)) {
					YtCloudPhotoDateBean dateBean = new YtCloudPhotoDateBean();
					dateBean.picOpTime = date;
					// The count must fit in an int or parsing throws. Example: count 25 gives 9
					// placeholders while dateBean.count stays 25.
					int count = Integer.parseInt(bean.getCount() + "");
					dateBean.fileList = new ArrayList<PicFile>(count);
					// at most 9 placeholder files per date
					int size = (int) Math.min(bean.getCount(), 9L);
					for (int index = 0; index < size; ++index) {
						dateBean.fileList.add(createPicFile(date));
					}

					dateBean.count = count;
					mapper.put(date, dateBean);
				}
			}

		}
		return mapper.descendingMap();
	}

	/**
	 * A placeholder file with id 0 and only its date set.
	 */
	private PicFile createPicFile(String date) {
		PicFile f = new PicFile();
		f.setFileId(0);
		f.setDate(date);
		return f;
	}

	/**
	 * One file per last login name, and MODE_PRIVATE overwrites it each time. A null structure is
	 * written as a null object.
	 */
	private void saveStructureCache(TimeStructure structure) {
		Context context = ApplicationEx.app;
		String userDisplayName = AppPreferences.getLastLoginName(context);
		String fileName = userDisplayName + "_yt_photofile_timestruct.obj";
		ObjectOutputStream os;
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			os = new ObjectOutputStream(fos);
			// The structure must be Serializable, or writeObject throws and the exception lands in
			// the catch below.
			os.writeObject(structure);
			os.flush();
			os.close();
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the date of the first entry, in list order, with a positive count. Null items and
	 * zero counts are skipped. No structure, or no such entry, gives null.
	 */
	public String getFirstDate() {
		int N = structure != null ? structure.getList().size() : 0;
		if (N > 0) {
			for (DateBean item : structure.getList()) {
				if (item != null && item.getCount() > 0) {
					return item.getDate();
				} else {
					Logger.d("getYtFirstDateStructure", "item == null || item.count <= 0");
					continue;
				}
			}
		}
		return null;
	}

	public String getNextDate(String curDate) {
		String d = null;
		if (!TextUtils.isEmpty(curDate)) {
			// Only the first 10 characters are compared, so a timestamp matches its day. curDate
			// must be at least that long.
			curDate = curDate.substring(0, "yyyy-MM-dd".length());
			int N = structure != null ? structure.getList().size() : 0;
			if (N > 0) {
				List<DateBean> lists = structure.getList();
				int index = 0;
				// index ends one past the matching entry, so the inner scan starts at the next
				// entry. Example: with counts A=3, B=0, C=2 and curDate A, B is skipped and C is
				// returned. A match with no later positive entry lets the outer loop go on.
				for (DateBean data : structure.getList()) {
					++index;
					if (curDate.equals(data.getDate())) {
						int size = lists.size();
						for (int i = index; i < size; i++) {
							data = lists.get(i);
							if (data != null && data.getCount() > 0) {
								Logger.d("getNextDateStructure", "data.shootDate：" + data.getDate());
								d = data.getDate();
								return d;
							} else {
								Logger.d("getNextDateStructure", "data == null || data.count <= 0");
							}
						}
					}

				}

			}
		}
		return d;
	}
}
