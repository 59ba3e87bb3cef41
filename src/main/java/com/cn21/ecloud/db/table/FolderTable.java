/*
 * Holds the folder table's name and column names as string constants. The folder table shares most
 * column names with the file table. It drops size, md5, media_attr, media_type and folder_id, and
 * adds parent_id, file_count, group_space_id and last_refresh_time.
 */
package com.cn21.ecloud.db.table;

public class FolderTable {

	public static final String TABLE_NAME = "folder";
	
	public static final String ID = "_id";
	
	public static final String NAME = "name";
	public static final String PATH = "path";
	public static final String PARENT_ID = "parent_id";
	public static final String FILE_COUNT = "file_count";				// 文件数量
	public static final String CREATE_DATE = "create_date";
	public static final String REV = "rev";
	public static final String ICON_SMALL = "icon_small";
	public static final String ICON_MEDIUM = "icon_medium";
	public static final String ICON_LARGE = "icon_large";
	public static final String ICON_XLARGE = "icon_xlarge";
	
	public static final String USER_ID = "user_id";
	/**
	 * The constant is spelled GROUPSPACE_ID here but GROUP_SPACE_ID in FileListHistoryTable; both
	 * hold the same column name, group_space_id.
	 */
	public static final String GROUPSPACE_ID = "group_space_id";
	public static final String SHOW_ORDER = "show_order";
	
	public static final String STAR_LABEL = "star_label";
	public static final String LAST_REFRESH_TIME = "last_refresh_time";
	public static final String LAST_OPERATION_TIME = "last_operation_time";
}
