/*
 * Holds the file table's name and column names as string constants, so every query and value set
 * spells a column the same way. The class has no state or behavior. Changing a value changes which
 * column the code refers to, so the new value no longer matches the column that existing databases
 * hold.
 */
package com.cn21.ecloud.db.table;

public class FileTable {

	public static final String TABLE_NAME = "file";
	
	public static final String ID = "_id";
	
	public static final String NAME = "name";
	public static final String PATH = "path";
	public static final String SIZE = "size";				// 文件大小
	public static final String CREATE_DATE = "create_date";
	public static final String MD5 = "md5";
	public static final String REV = "rev";
	public static final String ICON_SMALL = "icon_small";
	public static final String ICON_MEDIUM = "icon_medium";
	public static final String ICON_LARGE = "icon_large";
	public static final String ICON_XLARGE = "icon_xlarge";

	// 媒体附加信息
	public static final String MEDIA_ATTR = "media_attr";
	
	// Media Type
	public static final String MEDIA_TYPE = "media_type";
	
	public static final String USER_ID = "user_id";
	public static final String FOLDER_ID = "folder_id";
	public static final String SHOW_ORDER = "show_order";
	
	// 标星标签
	public static final String STAR_LABEL = "star_label";
	
	public static final String LAST_OPERATION_TIME = "last_operation_time";
}
