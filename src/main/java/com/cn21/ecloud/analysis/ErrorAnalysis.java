package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.ErrorMessage;

/**
 * The handler base of the older requests, which read the error as _error.
 */
public class ErrorAnalysis extends XmlElementHandler {
	public final ErrorMessage _error = error;
}
