/*
 * Delegates folder-row operations on the local catalog to a FolderDaoImpl bound to the given
 * Context. These include bulk insertion of a whole FileList under a folder and deletion of a
 * folder's children. The only step beyond forwarding is queryLastRefreshTime, which turns the
 * stored Date into a string with TimeUtils. Results come straight from the DAO.
 */
package com.cn21.ecloud.catalog;

import android.content.ContentValues;
import android.content.Context;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.catalog.interfaces.IfolderService;
import com.cn21.ecloud.db.dao.FolderDao;
import com.cn21.ecloud.db.dao.impl.FolderDaoImpl;
import com.cn21.ecloud.utils.TimeUtils;

import java.util.Date;
import java.util.List;

public class FolderService implements IfolderService {
	FolderDao dao;

	public FolderService(Context context) {
		dao = new FolderDaoImpl(context);
	}

	@Override
	public boolean addFolderInfo(Folder newFolder) {

		return dao.add(newFolder);
	}

	@Override
	public boolean deleteFolderInfo(long folerId) {

		return dao.delete(folerId);
	}

	@Override
	public boolean deleteFolderChildInfo(long parentId) {
		// Targets the rows under parentId through the DAO's deleteChild, unlike deleteFolderInfo,
		// which targets one folder id.
		return dao.deleteChild(parentId);
	}

	@Override
	public boolean updateFolderInfo(Folder newFolder) {

		return dao.update(newFolder);
	}
	
	@Override
	public boolean updateFolderByValues(long folderId, ContentValues value) {
		return dao.updateFolderByValues(folderId, value);
	}

	@Override
	public Folder queryFolderInfoById(long folerId) {

		return dao.queryById(folerId);
	}

	@Override
	public List<Folder> queryFolderInfoByParentId(long parentId) {

		return dao.queryByParentId(parentId);
	}

	@Override
	public boolean addFileListInfo(long folderId, FileList fileList) {

		// Adds the entries of fileList under folderId in one DAO call. CatalogProvider mostly
		// passes lists holding only folders or only files.
		return dao.add(folderId, fileList);
	}

	@Override
	public boolean moveFolder(long parentId, long newParentId) {

		return dao.move(parentId, newParentId);
	}

	@Override
	public boolean updateFolderShowOrder(long folerId, int newShowOrder) {
		// Show order is the 1-based position CatalogProvider writes after syncing a listing.
		return dao.updateShowOrder(folerId, newShowOrder);
	}

	
	@Override
	public boolean updateLastRefreshTime(long folderId, Date lastRefreshTime) {
		return dao.updateLastRefreshTime(folderId, lastRefreshTime);
	}
	
	@Override
	public String queryLastRefreshTime(long folderId) {
		// The DAO's Date is passed to TimeUtils.dateToLongStr without a check, so the string form
		// comes from that method whatever the DAO returns.
		Date date = dao.queryLastRefreshTime(folderId);
		
		
		return TimeUtils.dateToLongStr(date);
	}
}
