package com.cn21.ecloud.contacts.api.parser;

import com.cn21.ecloud.analysis.ResponseParser;

/**
 * Runs a contacts parser over an XML answer.
 */
public class Analysis extends ResponseParser {
}
