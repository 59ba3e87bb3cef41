package com.cn21.ecloud.tv.mvp.base;

/**
 * 占位class
 */
public class Placeholder<T> {

}
