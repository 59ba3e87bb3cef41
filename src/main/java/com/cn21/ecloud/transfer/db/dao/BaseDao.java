/*
 * Base class holding the shared TransferDatabase that subclasses open and release.
 */
package com.cn21.ecloud.transfer.db.dao;

import com.cn21.ecloud.transfer.db.TransferDatabase;

public class BaseDao {
	public BaseDao(TransferDatabase db) {
		this.db = db;
	}
	
	protected TransferDatabase db;
}
