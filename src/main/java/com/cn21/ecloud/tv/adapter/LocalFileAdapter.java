/*
 * Binds local java.io.File entries to rows showing an icon, a name split from its extension, a
 * size and a modification date. The activity is held only weakly and is used to inflate new rows.
 * clear() drops both the activity reference and the list. After that, getCount, getItem and
 * getView would dereference null, so clear() must be called only once the adapter is no longer
 * used.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.utils.FileUtil;
import com.cn21.ecloud.utils.TimeUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class LocalFileAdapter extends BaseAdapter{
	private WeakReference<BaseActivity> contextRef = null;
	private List<File> dataSet = null;
	
	public LocalFileAdapter(BaseActivity context, List<File> 
			dataSet) {
		this.contextRef = new WeakReference<BaseActivity>(context);
		this.dataSet = dataSet;
	}

	public void clear(){
		this.contextRef = null;
		this.dataSet = null;
	}
	
	@Override
	public int getCount() {
		return dataSet.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// With no view to reuse and the activity gone, the method returns null because there is
		// nothing to inflate from.
		if(convertView == null){
			BaseActivity context = contextRef.get();
			if(context == null){
				return convertView;
			}
			convertView = LayoutInflater.from(context).inflate(R.layout.file_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.extension = (TextView) convertView.findViewById(R.id.extension);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			// Only the date is shown, so the time view is hidden once, when the row is inflated.
			convertView.findViewById(R.id.time).setVisibility(View.INVISIBLE);
			viewHolder.size = (TextView) convertView.findViewById(R.id.size);
			viewHolder.action = (ImageView) convertView.findViewById(R.id.action);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		File file = dataSet.get(position);
		Date dateModified = new Date(file.lastModified());
		String fileName = file.getName();
		// Directories always get the folder icon; other entries get an icon chosen from the file
		// name.
		if(file.isDirectory()){
			viewHolder.icon.setImageResource(R.drawable.icon_folder);
		}else{
			viewHolder.icon.setImageResource(FileUtil.getFileType(fileName));
		}
		
		// Only regular files whose names contain a dot are split. For example, "photo.jpg" shows
		// "photo" with the extension shown upper-cased, while "a.tar.gz" shows "a.tar" because the
		// cut is at the last dot. Directories and dotless names show the full name with no size.
		if(fileName.indexOf(".") > -1 && file.isFile()){
			viewHolder.extension.setVisibility(View.VISIBLE);
			viewHolder.extension.setText(FileUtil.getFileExtension(fileName).toUpperCase());
			viewHolder.name.setText(fileName.substring(0 , fileName.lastIndexOf(".")));
			viewHolder.size.setVisibility(View.VISIBLE);
			viewHolder.size.setText(FileUtil.getFileSize(file.length()));
		}else{
			viewHolder.extension.setVisibility(View.INVISIBLE);
			viewHolder.name.setText(fileName);
			viewHolder.size.setVisibility(View.INVISIBLE);
		}
		// The modification time is shown as a day only, in yyyy-MM-dd form.
		viewHolder.date.setText(TimeUtils.dateFormat(dateModified.getTime(), "yyyy-MM-dd"));
		return convertView;
	}
	
	static class ViewHolder{
		ImageView icon;
		TextView name;
		TextView size;
		TextView date;
		TextView time;
		TextView extension;
		ImageView action;
		ImageView isdownload;
	}

}
