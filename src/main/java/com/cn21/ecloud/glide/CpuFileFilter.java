/*
 * Accepts only names of "cpu" plus exactly one digit: "cpu3" passes, "cpu10" and "cpufreq" do not.
 */
package com.cn21.ecloud.glide;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

final class CpuFileFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String filename) {
		return Pattern.matches("cpu[0-9]", filename);
	}
}
