/*
 * An empty package-private class with no members.
 */
package com.cn21.ecloud.service;

class ServiceStub {
}
