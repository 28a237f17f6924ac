package com.sdk.charge.zxing.matrix.util;

/**
 * Kernel size for the morphology filters, in pixels.
 */
public class Size2 {
	/**
	 * Both fields are final ints, so one instance can be shared between filters.
	 */
	public final int width, height;

	public Size2(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
