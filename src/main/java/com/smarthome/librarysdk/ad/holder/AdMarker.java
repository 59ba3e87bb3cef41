/*
 * Empty class with no fields or methods, so it carries no state.
 */
package com.smarthome.librarysdk.ad.holder;

public class AdMarker {
}
