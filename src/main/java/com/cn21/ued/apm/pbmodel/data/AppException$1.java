/*
 * Protobuf descriptor-assigner callback that stores the built file descriptor in AppException's
 * static field and returns null, so no extensions are registered.
 */
package com.cn21.ued.apm.pbmodel.data;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class AppException$1 implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor descriptor) {
        AppException.descriptor = descriptor;
        return null;
    }
}
