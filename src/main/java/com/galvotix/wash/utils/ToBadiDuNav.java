/*
 * Callback with one no-argument method that implementers use to obtain a location.
 */
package com.galvotix.wash.utils;

public interface ToBadiDuNav {
	public void getlocation();
}
