/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cn21.ecloud.tv.ui.widget;

class PlaceholderWidgetM {
}
