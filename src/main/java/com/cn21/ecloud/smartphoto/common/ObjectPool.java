/*
 * Hands out objects while holding the pool's own lock: acquire polls the list and returns null
 * when it is empty.
 */
package com.cn21.ecloud.smartphoto.common;

import java.util.LinkedList;

public class ObjectPool<O> {
	protected LinkedList<O> mObjectList;
	protected int mMaxPoolSize;
	protected ObjectFactory<O> factory;

	public ObjectPool(int poolSize) {
		mObjectList = new LinkedList<O>();
		mMaxPoolSize = poolSize;
		factory = null;
	}

	public O acquire() {
		synchronized (this) {
			O o = null;
			if (mObjectList != null) {
				o = mObjectList.poll();
			} else if (factory != null) {
				o = factory.create();
			}
			return o;
		}
	}

}
