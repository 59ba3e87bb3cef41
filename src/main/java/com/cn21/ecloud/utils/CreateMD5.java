package com.cn21.ecloud.utils;

import com.cn21.ecloud.util.Md5Utils;

/**
 * The name the settings screen hashes names with.
 */
public class CreateMD5 extends Md5Utils {
}
