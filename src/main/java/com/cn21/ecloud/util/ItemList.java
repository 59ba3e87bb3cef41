package com.cn21.ecloud.util;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The files and folders selected in a file list, with their positions.
 */
public class ItemList extends ArrayList<ItemList.Item> {

    public class Item {
        public final long id;
        public final Object item;
        public final int position;

        public Item(File file, int position) {
            this.id = file.id;
            this.item = file;
            this.position = position;
        }

        public Item(Folder folder, int position) {
            this.id = folder.id;
            this.item = folder;
            this.position = position;
        }
    }

    /** Unselects the file or folder with this id. */
    public void removeById(long id) {
        Iterator<Item> it = iterator();
        while (it.hasNext()) {
            if (it.next().id == id) {
                it.remove();
            }
        }
    }
}
