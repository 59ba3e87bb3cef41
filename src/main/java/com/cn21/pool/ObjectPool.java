/*
 * Synchronized object pool that hands out stored objects and takes them back up to a size limit,
 * where zero means no limit.
 */
package com.cn21.pool;

import com.cn21.ecloud.smartphoto.common.ObjectFactory;

import java.util.LinkedList;

/**
 * 对象池
 */
public class ObjectPool<O> {

    /**
     * 对象列表
     */
    protected LinkedList<O> mObjectList = new LinkedList<>();

    /**
     * 对象工厂
     */
    protected ObjectFactory<O> factory;

    /**
     * 创建时的最大对象池大小
     */
    protected int mMaxPoolSize;

    /**
     * 构造方法
     *
     * @param maxPoolSize 最大对象池大小
     */
    public ObjectPool(int maxPoolSize) {
        this.mMaxPoolSize = maxPoolSize;
        // 初始化对象池工厂
        factory = null;
    }

    /**
     * 对象池技术核心方法
     * 从对象池获取对象，对象列表不存在时由工厂创建
     *
     * @return 对象
     */
    public O acquire() {
        synchronized (this) {
            O object;
            if (mObjectList != null) {
                // poll returns null when the list is empty, so acquiring from an empty pool yields
                // null.
                object = mObjectList.poll();
            } else if (factory != null) {
                object = factory.create();
            } else {
                object = null;
            }
            return object;
        }
    }

    /**
     * 对象池技术核心方法
     * 释放一个对象到对象池
     *
     * @param object 对象
     */
    public void release(O object) {
        synchronized (this) {
            // 最大值为 0 时不限制池的大小
            if (mMaxPoolSize == 0) {
                // With no limit, the object is added even if it is already present, so duplicates
                // can be stored.
                mObjectList.add(object);
            } else if (mObjectList.size() < mMaxPoolSize) {
                // With a limit, a full pool drops the object, and an object already held is not
                // added twice. For example, a pool with limit 2 that holds two objects ignores a
                // third.
                if (!mObjectList.contains(object)) {
                    mObjectList.add(object);
                }
            }
        }
    }
}
