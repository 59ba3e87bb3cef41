/*
 * Stand-in for the maker's com.cn21.common.util.VolumeInfo: reads a StorageVolume (got by
 * reflection from StorageManager.getVolumeList) through its own methods.
 */
package com.cn21.common.util;

public class VolumeInfo {
    private final Object volume;

    public VolumeInfo(Object storageVolume) {
        this.volume = storageVolume;
    }

    public String getPath() {
        return (String) ReflectUtils.invokeMethod(volume, "getPath", null);
    }

    public boolean isRemovable() {
        return (Boolean) ReflectUtils.invokeMethod(volume, "isRemovable", null);
    }
}
