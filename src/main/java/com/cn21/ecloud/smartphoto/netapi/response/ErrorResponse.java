package com.cn21.ecloud.smartphoto.netapi.response;

import com.cn21.ecloud.analysis.XmlElementHandler;

/**
 * An XML error answer: {@code <error><code/><message/></error>}.
 */
public class ErrorResponse extends XmlElementHandler {
}
