/*
 * Comparator that orders memory albums newest first by their createTime field.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.analysis.bean.MemoryAlbum;

import java.util.Comparator;

class MemoryAlbumTimeComparator implements Comparator<MemoryAlbum> {

    final com.cn21.ecloud.tv.activity.fragment.MemoryCoverFragment coverFragment;

    MemoryAlbumTimeComparator(MemoryCoverFragment memoryCoverFragment) {
        coverFragment = memoryCoverFragment;
    }

    @Override
    public int compare(MemoryAlbum a, MemoryAlbum b) {
        return compareByCreateTime(a, b);
    }

    public int compareByCreateTime(MemoryAlbum a, MemoryAlbum b) {
        // The operands are reversed (b against a), so a larger createTime sorts earlier. Both
        // albums need a non-null createTime, because compareTo is called on b's value.
        return b.createTime.compareTo(a.createTime);
    }
}
