/*
 * An Entity iterator that also offers close and reset.
 */
package com.cn21.ecloud.pim.content;

import java.util.Iterator;

public interface EntityIterator extends Iterator<Entity> {
	public void close();
	
	public void reset();

}
