/*
 * Chooses a family to open and reports it through SelectionCallback, or hands back the whole list
 * when no rule picks one. Nothing is reported for a null callback or a null or empty list, and a
 * single family is chosen outright. Otherwise the family whose id matches the last accessed id in
 * AppPreferences wins, then one with userRole 1 and type 2, then one with userRole 1 and type 1.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

public class FamilySelector {

    public interface SelectionCallback {
        void onFamilySelected(Family family);

        void onFamiliesAmbiguous(List<Family> list);
    }


    public static void selectFamily(List<Family> list, SelectionCallback selectionCallback) {
        if (selectionCallback != null && list != null && !list.isEmpty()) {
            if (list.size() == 1) {
                selectionCallback.onFamilySelected(list.get(0));
            }
            else {
                long lastFamilyId = AppPreferences.getLastAccessFamily(ApplicationEx.app);
                Family lastAccessed = null;
                Family ownedType1 = null;
                Family ownedType2 = null;
                // The loop stops at the last accessed family; for the role and type matches, a
                // later entry overwrites an earlier one, so the last match in list order is kept.
                for (Family item : list) {
                    if (item.id == lastFamilyId) {
                        lastAccessed = item;
                        break;
                    }
                    else if (1L == item.userRole && item.type == 1L) {
                        ownedType1 = item;
                    }
                    else {
                        if (1L == item.userRole && item.type == 2L) {
                            ownedType2 = item;
                        }
                    }
                }
                Family selected;
                if (lastAccessed != null) {
                    selected = lastAccessed;
                }
                else {
                    if (ownedType2 == null) {
                        if (ownedType1 != null) {
                            selected = ownedType1;
                        }
                        else {
                            selected = null;
                        }
                    }
                    else {
                        selected = ownedType2;
                    }
                }

                if (selected != null) {
                    selectionCallback.onFamilySelected(selected);
                }
                else {
                    selectionCallback.onFamiliesAmbiguous(list);
                }
            }
        }
    }
}
