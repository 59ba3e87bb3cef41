package com.cn21.ecloud.smartphoto.netapi.response;

import com.cn21.ecloud.analysis.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an XML error answer into an ErrorResponse; an unreadable answer leaves it without a code.
 */
public class ErrorParser {

	public static void parser(ErrorResponse response, InputStream in) {
		try {
			ResponseParser.parser(response, in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
