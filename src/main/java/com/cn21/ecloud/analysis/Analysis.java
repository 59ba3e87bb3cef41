package com.cn21.ecloud.analysis;

/**
 * The name the older requests parse their answers with.
 */
public class Analysis extends ResponseParser {
}
