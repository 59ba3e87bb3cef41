package com.cn21.ecloud.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders opened from the root down to the current one, by id and name.
 */
public class PathStack {

    private final List<Long> ids = new ArrayList<Long>();
    private final List<String> names = new ArrayList<String>();

    public void push(long id, String name) {
        ids.add(id);
        names.add(name);
    }

    /** Drops the current folder; nothing happens on an empty stack. */
    public void pop() {
        if (!ids.isEmpty()) {
            ids.remove(ids.size() - 1);
            names.remove(names.size() - 1);
        }
    }

    public int size() {
        return ids.size();
    }

    public void clear() {
        ids.clear();
        names.clear();
    }

    /** Id of the current folder, -1 when empty. */
    public long topId() {
        return ids.isEmpty() ? -1 : ids.get(ids.size() - 1);
    }

    public String topName() {
        return names.isEmpty() ? null : names.get(names.size() - 1);
    }

    /**
     * The folder names joined by "/", from the root (or from its first child when withRoot is
     * false), ending with "/" when trailingSeparator is true.
     */
    public String toPath(boolean withRoot, boolean trailingSeparator) {
        StringBuilder sb = new StringBuilder();
        for (int i = withRoot ? 0 : 1; i < names.size(); i++) {
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(names.get(i));
        }
        if (trailingSeparator) {
            sb.append('/');
        }
        return sb.toString();
    }
}
