/*
 * Result of a patch check: up to date, a single patch, or an error, along with the HTTP status and
 * an optional policy.
 */
package com.cn21.phoenix.model;

import java.util.ArrayList;

public class PatchResponse {
	public boolean upToDate = false;	// 是否已经是最新版本
	public int status;
	public PatchInfo patch;
	public ErrorInfo error;

	public PatchPolicy policy;

	public static class PatchPolicy{
		public ArrayList<String> keepDeprecatedPatches; /*服务器希望保留的已废弃补丁ID列表*/
	}
}
