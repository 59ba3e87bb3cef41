/*
 * Stores the protobuf file descriptor passed to this callback into UXInfo.descriptor, and returns
 * null so no extension registry is supplied.
 */
package com.cn21.ued.apm.pbmodel.data;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class UXInfoDescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
        UXInfo.descriptor = root;
        return null;
    }
}
