/*
 * Contract with a single method, apply, that takes no input and returns a RetryRecord.
 */
package com.cn21.phoenix.patch;

import com.cn21.phoenix.model.RetryRecord;

public interface PatchSupplier {
    RetryRecord apply();
}
