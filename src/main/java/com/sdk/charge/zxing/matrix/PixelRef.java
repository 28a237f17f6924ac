/*
 * One pixel's row, column and row-major index, ordered by that index.
 */
package com.sdk.charge.zxing.matrix;

public class PixelRef implements Comparable<PixelRef> {
	public int row, column;
	public int index;

	@Override
	public int compareTo(PixelRef another) {
		if (this.index > another.index)
			return 1;
		if (this.index < another.index)
			return -1;
		return 0;
	}

}
