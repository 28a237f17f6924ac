package com.sdk.charge.zxing.matrix.util;

import android.graphics.Point;

/**
 * Axis-aligned box of one labelled component, in pixels.
 */
public class Region {
	public int left, top, width, height;
	/**
	 * Label of the component the box was computed from.
	 */
	public int label;

	/**
	 * The top-left corner.
	 */
	public Point getPosition() {
		// A new Point on each call, so changing it never moves the region.
		return new Point(left, top);
	}
}
