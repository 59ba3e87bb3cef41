/*
 * Static factory that maps an integer selector to a new family or ecloud ServiceManager. Each call
 * builds a fresh instance, so nothing is shared between callers.
 */
package com.cn21.ecloud.netapi.service;

import com.cn21.ecloud.netapi.service.impl.EcloudServiceManager;
import com.cn21.ecloud.netapi.service.impl.FamilyServiceManager;

public final class ServiceFactory {

    // 1: family service manager, 2: ecloud service manager
    public static ServiceManager createService(int family) {
        ServiceManager service = null;
        // Any value other than 1 or 2 matches no case, and the method returns null.
        switch (family) {
            case 1:
                service = createFamilyService();
                break;
            case 2:
                service = createEcloudService();
                break;
        }

        return service;
    }

    public static ServiceManager createEcloudService() {
        return new EcloudServiceManager();
    }

    public static ServiceManager createFamilyService() {
        return new FamilyServiceManager();
    }

}
