/*
 * Access token and its validity period from a store token reply.
 */
package com.cn21.ecloud.analysis.bean;

public class StoreToken {
    public String accessToken;
    public long expiresIn;
}
