/*
 * Lets the user browse group spaces and their folders on a TV screen. LoadGroupSpacesTask fetches
 * the group space list page by page into groupSpaces, and groupSpaceAdapter shows it. Clicking a
 * space or a folder adds its name to pathBuilder and hands the folder to loadPage. Leaving a
 * folder or a space trims the path and deletes that folder's local cache directory. Opening a file
 * collects every file of the same type in the current listing and starts the matching viewer on
 * it.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.tv.activity.MusicPlayActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupSpaceList;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.VideoPlayerActivity;
import com.cn21.ecloud.tv.adapter.GroupSpaceAdapter;
import com.cn21.ecloud.tv.music.MusicInfo;
import com.cn21.ecloud.util2.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:GroupSpaceListFragment</p>
 * <p>Description:群空间二级页面,TV端支持群空间文件浏览</p>
 */
public class GroupSpaceListFragment extends GroupSpaceFileListFragment{

	/**
	 * Holds the list request that is running; loadData cancels it before starting another, so two
	 * pages never fill groupSpaces at once.
	 */
	private LoadGroupSpacesTask loadTask;
	
	/**
	 * Spaces gathered across pages. Page 1 clears it first, and each later page is appended.
	 */
	private List<GroupSpaceList.GroupSpace> groupSpaces = new ArrayList<GroupSpaceList.GroupSpace>();
	
	private GroupSpaceAdapter groupSpaceAdapter;
	
	/**
	 * Page to request next. A refresh resets it to 1, and load-more increments it before the task
	 * is built.
	 */
	private int currentPage = 1;
	private int pageSize = 20;//群空间每次请求的个数
	
	/**
	 * Path shown above the list. Entering space "A" and then folder "B" gives "/A/B".
	 */
	private StringBuilder pathBuilder = new StringBuilder(64);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		groupSpaceAdapter = new GroupSpaceAdapter(getActivity());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 文件夹点击
	 */
	@Override
	protected void onFolderItemClick(long parentFileId, Folder folder) {
		Logger.i("GROUP_SPACE", "onEnterFolder, id: " + parentFileId + ",folder : " + folder.name);
		setNavState((byte) 2);
		// Adds one segment to the path; navigateToFolder removes exactly one segment again.
		pathBuilder.append("/").append(folder.name);
		groupSpaceNameView.setText(pathBuilder.toString());
		
		updateRefreshTime();
		loadPage(parentFileId, currentGroupSpaceId, 0, 2, 1);
	}
	
	@Override
	protected void navigateToFolder(long parentFileId, long folderId) {
		Logger.i("GROUP_SPACE", "onExitFolder, id: " + parentFileId);
		
		// Deletes from the last "/" to the end, so "/A/B" becomes "/A". This needs an earlier
		// append to have added a segment.
		int index = pathBuilder.lastIndexOf("/");
		pathBuilder.delete(index, pathBuilder.length());
		groupSpaceNameView.setText(pathBuilder.toString());
		
		//清除本地文件夹缓存
		String folderCacheKey = String.format("%s_%s", parentFileId,currentGroupSpaceId);
		java.io.File cacheFolder = new java.io.File(cacheDir, folderCacheKey);
		FileUtils.deleteFile(cacheFolder.getAbsolutePath());
		
		loadPage(folderId, currentGroupSpaceId, 0, 2, 1);
	}

	//群空间点击，进入群空间
	@Override
	protected void onGroupSpaceClick(GroupSpaceList.GroupSpace groupSpace){
		Logger.i("GROUP_SPACE", "onEnterGroupSpace: " + groupSpace.groupName + ", groupId: " + groupSpace.groupSpaceId);
		
		setNavState((byte) 2);
		
		pathBuilder.append("/").append(groupSpace.groupName);
		groupSpaceNameView.setText(pathBuilder.toString());
		updateRefreshTime();
		
		loadPage(groupSpace.folderId, groupSpace.groupSpaceId, 0, 2, 1);
	}

	/**
	 * 退出群空间,返回群空间列表
	 */
	@Override
	protected void navigateToRoot(long folderId, long groupSpaceId) {
		Logger.i("GROUP_SPACE", "onExitGroupSpace groupId: " + groupSpaceId);
		
		setNavState((byte) 1);
		
		cancelLoadTask();
		// Puts the space list back in place of the folder listing, which was loaded through
		// loadPage.
		listView.setAdapter(groupSpaceAdapter);
		
		// Clears the path completely; the label shows "/" at the root instead of an empty string.
		pathBuilder.setLength(0);
		groupSpaceNameView.setText("/");

		//清除本地文件夹缓存
		String folderCacheKey = String.format("%s_%s", folderId,currentGroupSpaceId);
		java.io.File cacheFolder = new java.io.File(cacheDir, folderCacheKey);
		FileUtils.deleteFile(cacheFolder.getAbsolutePath());
	}

	@Override
	protected void onFileItemClick(long fileId, File file) {
		
		openFile(file);
		
	}
	
	/**
	 * 查看文件和播放音乐
	 * @param file
	 */
	private void openFile(File file) {
		// Without a live activity no viewer can start, so the user only sees an error toast.
		if(getActivity() == null 
				|| getActivity().isFinishing()){
			Toast.makeText(ApplicationEx.app, "很抱歉，出错了", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		// Type 1 opens the picture viewer, type 2 the music player and type 3 the video player.
		// Any other type shows an unsupported-type toast.
		switch (file.type) {
		case 1:
			// Collects every type-1 file in the listing so the viewer can page through them.
			// indexOf(file) then gives the start position, or -1 if the file is not in the
			// listing.
			List<File> mImageList = new ArrayList<File>();
			for (FolderOrFile item : getFileItems()) {
				if (item.isFile && item.nfile.type == 1) {
					mImageList.add(item.nfile);
				}
			}
			String keyAlbum = DisplayPicActivity.class.getName();
			ApplicationEx app = (ApplicationEx) getActivity().getApplication();
			// The list is stored on the application under the viewer's class name, and only that
			// key goes in the intent.
			app.setInternalActivityParam(keyAlbum, mImageList);
			Intent _intent = new Intent();
			_intent.putExtra("activeImageIndex", mImageList.indexOf(file));
			_intent.putExtra("imageListKey", keyAlbum);
			_intent.setClass(getActivity(), DisplayPicActivity.class);
			try{
				this.startActivity(_intent);
			}catch(Exception e){
				// If the activity cannot start, the stored list is taken back out of the
				// application.
				app.receiveInternalActivityParam(keyAlbum);
			}
			break;
		case 2:
			ArrayList<MusicInfo> musicList = new ArrayList<MusicInfo>();
			//设置当前播放，选定列表序列
			int activePlayIdx = -1;
			MusicInfo music = null;
			for (FolderOrFile item : getFileItems()) {
				if (item.isFile && item.nfile.type == 2) {
					music = new MusicInfo();
					music.id = item.nfile.id;
					music.name = item.nfile.name;
					
					if(music.id == file.id){
						activePlayIdx = musicList.size();
					}
					musicList.add(music);
				}
			}
			MusicPlayActivity.start(getActivity(), activePlayIdx, musicList);
			break;
		case 3:
			// Uses the same hand-off as pictures, with type-3 files, the "index" extra and the
			// video player's class name as the key.
			List<File> mVideoList = new ArrayList<File>();
			for (FolderOrFile item : getFileItems()) {
				if (item.isFile && item.nfile.type == 3) {
					mVideoList.add(item.nfile);
				}
			}

			String key = VideoPlayerActivity.class.getName();
			ApplicationEx _app = (ApplicationEx) getActivity().getApplication();
			_app.setInternalActivityParam(key, mVideoList);
			Intent _intent2 = new Intent();
			_intent2.putExtra("index", mVideoList.indexOf(file));
			_intent2.putExtra("videoListKey", key);
			_intent2.setClass(getActivity(), VideoPlayerActivity.class);
			
			try{
				this.startActivity(_intent2);
			}catch(Exception e){
				_app.receiveInternalActivityParam(key);
			}
			break;
		default:
			Toast.makeText(getActivity(), "暂不支持该类型文件", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	protected void loadData(boolean isMore) {
		
		
		if(loadTask != null){
			loadTask.cancel();
			loadTask = null;
		}
		
		// Loading always targets the space list, so the navigation state goes back to 1.
		setNavState((byte) 1);
		
		if(!isMore){
			currentPage = 1;
			updateRefreshTime();
		}else{
			currentPage++;
		}
		// Pull-to-load stays off while the request runs. onGroupSpacesLoaded turns it back on only
		// if more spaces remain.
		listView.setPullLoadEnable(false);
		
		loadTask = new LoadGroupSpacesTask((BaseActivity) getActivity(),currentPage,pageSize);
		loadTask.executeOnExecutor(((BaseActivity)getActivity()).getWorkExecutor(), new Void[]{});
		((BaseActivity) getActivity()).autoCancel(loadTask);
	}
	
	/**
	 * Title:LoadGroupSpacesTask<br/>
	 * Description:获取群空间列表的Task
	 */
	private class LoadGroupSpacesTask extends HighPriorityTask{

		/**
		 * Page and size are fixed when the task is created; a later change to currentPage does not
		 * affect this request.
		 */
		private int pageNum;
		private int pageSize;
		
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchGroupSpaces((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onGroupSpacesLoaded((GroupSpaceList) result);
		}

		public LoadGroupSpacesTask(BaseActivity activity,int pageNum,int pageSize) {
			super(activity);
			this.pageNum = pageNum;
			this.pageSize = pageSize;
		}
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			if(pageNum == 1){
				listView.setPullLoadEnable(false);
			}
		}
		
		@Override
		protected void onCancelled(){
			super.onCancelled();
			// Stops both pull animations so a cancelled request does not leave the list spinning.
			listView.stopRefresh();
			listView.stopLoadMore();
		};
		

		//获取群空间列表
		protected GroupSpaceList fetchGroupSpaces(Void... params) {
			
			GroupSpaceList groupSpaceList = null;
			
			try{
				// Any exception, including one from loadNetService, is printed and gives a null
				// result. onGroupSpacesLoaded reports that as a failed load.
				loadNetService();
				groupSpaceList = netService.listGroupSpaces(pageNum, pageSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			return groupSpaceList;
		}

		protected void onGroupSpacesLoaded(GroupSpaceList groupSpaceList) {
			
			// A cancelled task leaves the list as it is, animations included.
			if(!isCancelled()){

				if(groupSpaceList != null
						&& groupSpaceList.groupSpaceList != null
						&& !groupSpaceList.groupSpaceList.isEmpty()){
					
					//设置已获取列表，并刷新界面
					if(pageNum == 1){
						groupSpaces.clear();
					}
					groupSpaces.addAll(groupSpaceList.groupSpaceList);
					groupSpaceAdapter.setGroups(groupSpaces);

					// The adapter is attached only for the first page; later pages reach the list
					// through setGroups.
					if(currentPage == 1){
						listView.setAdapter(groupSpaceAdapter);
					}
					// More pages remain while the server's total is larger than what is held. With
					// count 45, this is true after 20 and after 40 items, and false once the third
					// page brings the total to 45.
					listView.setPullLoadEnable(groupSpaceList.count > groupSpaces.size());
				}else{
					// An empty or failed first page clears the shown spaces. A failed later page
					// keeps the spaces already listed.
					if(pageNum == 1){
						groupSpaceAdapter.setGroups(null);
					}
					listView.setPullLoadEnable(false);
					Toast.makeText(getActivity(), "加载群空间列表失败", Toast.LENGTH_SHORT).show();
				}
				
				listView.stopRefresh();
				listView.stopLoadMore();
				
			}
		}
		
	}

}
