package com.cn21.ecloud.pim.content;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * One contact row with the rows of its data, as an EntityIterator walks them.
 */
public final class Entity {
	private final ContentValues mValues;
	private final ArrayList<ContentValues> mSubValues = new ArrayList<ContentValues>();

	public Entity(ContentValues values) {
		mValues = values;
	}

	public ContentValues getEntityValues() {
		return mValues;
	}

	public ArrayList<ContentValues> getSubValues() {
		return mSubValues;
	}

	public void addSubValue(ContentValues values) {
		mSubValues.add(values);
	}
}
