/*
 * Holds the outcome of a patch merge as two flags, success and completion.
 */
package com.cn21.phoenix.patch.tinker;

public class TinkerMergeResult {
    public boolean isMergeSuccess; // 合并结果是否成功
    public boolean isFinished; // 合并是否已经完成
}
