/*
 * Supplies new objects on demand to an ObjectPool that has no stored object.
 */
package com.cn21.ecloud.smartphoto.common;

public interface ObjectFactory<O> {
	public O create();
}
