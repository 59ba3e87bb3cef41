/*
 * Feeds an adapter view with folder and file rows: folders get an icon by id, files get an icon by
 * name, and file types 1 and 3 also load a thumbnail. Thumbnails come from a memory cache keyed by
 * file id or from a FileThumbnailTask, which fills that cache. Each icon's tag holds its row
 * position, so the task can tell whether the view still shows its row. A recycled row cancels the
 * task it started earlier, so stale loads stop.
 */
package com.cn21.ecloud.tv.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.AsyncTaskBase;
import com.cn21.common.util.CancelableTask;
import com.cn21.cache.PriorityCache;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.util2.FileUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class FileListAdapter2 extends BaseAdapter {
	private List<FolderOrFile> items;
	private BaseActivity activity;
	/**
	 * Filled by FileThumbnailTask.onPostExecute and read by loadThumbnail, hence package-visible.
	 */
	PriorityCache<Long, Bitmap> thumbnailCache;

	public FileListAdapter2(BaseActivity activity, List<FolderOrFile> items) {
		this.activity = activity;
		this.items = items;

		thumbnailCache = new PriorityCache<>(20, 5);
	}

	/**
	 * Keeps the given list reference without copying it; null yields zero rows.
	 */
	public void setItems(List<FolderOrFile> list){
		this.items = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.cloud_file_list_item, null, false);
			holder = new FileViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
			// A recycled row may still have a thumbnail task running for its old position, so that
			// task is removed from the activity and cancelled before the row is reused.
			if (holder.loadTask != null) {
				CancelableTask task = holder.loadTask.get();
				if (task != null) {
					activity.removeTask(task);
					task.cancel();
				}
				holder.loadTask = null;
			}
		}

		// Set on every bind, so a finished task compares it with its own position before showing
		// its bitmap.
		holder.icon.setTag(position);
		FolderOrFile fof = items.get(position);
		if (!fof.isFile) {
			Folder folder = fof.nfolder;
			holder.name.setText(folder.name);
			// Certain fixed folder ids get dedicated drawables, and any other id gets the generic
			// folder icon; the id is cast to int for the switch.
			switch ((int)(folder.id)) {
				case -10:
					holder.icon.setImageResource(R.drawable.file_folder_selector);
					break;

				case -12:
					holder.icon.setImageResource(R.drawable.icon_pic_folder);
					break;

				case -13:
					holder.icon.setImageResource(R.drawable.icon_video_folder);
					break;

				case -14:
					holder.icon.setImageResource(R.drawable.icon_music_folder);
					break;

				case -15:
					holder.icon.setImageResource(R.drawable.icon_doc_folder);
					break;

				case -16:
					holder.icon.setImageResource(R.drawable.icon_app_folder);
					break;

				case 0:
					holder.icon.setImageResource(R.drawable.icon_syn_folder);
					break;

				default:
					holder.icon.setImageResource(R.drawable.icon_folder);
					break;
			}


		} else {
			File file = fof.nfile;
			holder.name.setText(file.name);
			// The name-based icon is shown first and stays if no thumbnail arrives.
			holder.icon.setImageResource(FileUtils.getFileIconRes(file.name));
			if (file.type == 1 ||file.type == 3) {
				loadThumbnail(holder.icon, position, file, holder);
			}
		}

		return convertView;
	}

	static class FileViewHolder {
		ImageView icon;
		TextView name;

		/**
		 * Held weakly, so the holder does not keep a finished task from being collected.
		 */
		WeakReference<CancelableTask> loadTask;
	}

	private void loadThumbnail(ImageView iv, int position, File file, FileViewHolder holder) {
		// A cache hit is shown at once. Otherwise a task runs on the activity's picture executor
		// and is registered with the activity, with parameters in the order ImageView, position,
		// file that FileThumbnailTask reads.
		Bitmap bitmap = thumbnailCache.get(file.id);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
		} else {
			// 任务未完成
			WeakReference<BaseActivity> referenceAct = new WeakReference<>(activity);
			AsyncTaskBase task = new FileThumbnailTask(this, referenceAct.get())
					.executeOnExecutor(referenceAct.get().getPicExcutor(), new Object[]{iv, position, file});
			activity.addTask(task);
			holder.loadTask = new WeakReference<CancelableTask>(task);
		}
	}
}
