/*
 * Declares an empty package-private class with no members.
 */
package com.cn21.ecloud.tv.loader;

class EmptyPlaceholder2 {
}
