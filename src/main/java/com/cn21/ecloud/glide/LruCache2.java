package com.cn21.ecloud.glide;

import android.support.v4.util.ArrayMap;

import java.util.Iterator;
import java.util.Map;

/**
 * 基于ArrayMap的简单缓存. 当已用大小超过最大值时, 从map迭代顺序的第一个条目开始清除,
 * 每个被清除的条目都会回调 {@link #onEntryEvicted}.
 * 默认每个条目的大小为1, 可重写 {@link #sizeOf} 改变计量单位.
 */
public class LruCache2<T, Y>{

	/**
	 * ArrayMap keeps entries in key-hash order, so trimToSize removes the entry with the lowest
	 * hash, not the oldest one. get never changes that order.
	 */
	private final ArrayMap<T, Y> map = new ArrayMap<T, Y>(100);

	private final int originalMaxSize;
	private int maxSize;
	private int currentSize = 0;

	/**
	 * 传入缓存的大小. 如果用默认的sizeOf 则 maxSize 单位为条目数
	 *
	 * @param maxSize The maximum size
	 */
	public LruCache2(int maxSize) {
		originalMaxSize = maxSize;
		this.maxSize = maxSize;
	}

	/**
	 * 默认返回1
	 */
	protected int sizeOf(Y item) {

		return 1;
	}

	/**
	 * 当一个item被清除时,调用此方法
	 */
	protected void onEntryEvicted(T key, Y value) {

	}

	public int getMaxSize() {
		return this.maxSize;
	}

	/**
	 * Scales the maximum size from the size given at construction, trimming at once if needed.
	 */
	public synchronized void setSizeMultiplier(float multiplier) {
		if (multiplier < 0) {
			throw new IllegalArgumentException("Multiplier must be >= 0");
		}
		this.maxSize = Math.round(this.originalMaxSize * multiplier);
		trimToMaxSize();
	}

	public void clearMemory() {
		trimToSize(0);
	}

	public int getCurrentSize() {
		return this.currentSize;
	}

	/**
	 * 从缓存中获取值
	 */
	public Y get(T key) {
		return map.get(key);
	}

	/**
	 * 往缓存中添加值, 返回该key之前对应的值
	 */
	public Y put(T key, Y value) {

		Y previous = null;
		int valueSize = this.sizeOf(value);
		// A value at least as large as maxSize is never stored. It is reported as evicted at once,
		// null is returned, and any entry already under this key stays.
		if (valueSize >= this.maxSize) {
			onEntryEvicted(key, value);
			previous = null;
		} else {
			previous = map.put(key, value);
			// A null value is stored but adds nothing to currentSize.
			if (value != null) {
				// 此处是该key对应的资源添加到缓存之中,则currentSize增加
				this.currentSize += this.sizeOf(value);
			}
			if (previous != null) {
				// 此处是相当于之前已经缓存过了一个value,现在替换为新的value,所以currentSize应该减小
				this.currentSize -= this.sizeOf(previous);
			}
			// 判断是否溢出，即当前的currentSize是不是超过了最大值maxSize
			trimToMaxSize();
		}
		return previous;
	}

	/**
	 * 删除缓存中保存的value
	 */
	public Y remove(T key) {
		Y previous = map.remove(key);
		if (previous != null) {
			// Removal does not call onEntryEvicted; only trimming and oversize puts do.
			this.currentSize -= this.sizeOf(previous);
		}
		return previous;
	}

	/**
	 * 清空缓存
	 */
	public void evictAll() {
		trimToSize(0);
	}

	/**
	 * 清除条目, 直到currentSize不超过size
	 *
	 * @param size
	 */
	protected void trimToSize(int size) {

		while (currentSize > size) {

			Map.Entry<T, Y> last;
			Iterator<Map.Entry<T, Y>> mapIter = map.entrySet().iterator();
			last = mapIter.next();

			Y toRemove = last.getValue();
			this.currentSize -= this.sizeOf(toRemove);
			T key = last.getKey();
			map.remove(key);

			this.onEntryEvicted(key, toRemove);
		}
	}

	private void trimToMaxSize() {
		trimToSize(maxSize);
	}

	/**
	 * map的个数,非空间大小
	 */
	public final int getCount() {

		return map.size();
	}

}
