/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.cn21.ecloud.tv.adapter;

class EmptyMarker {
}
