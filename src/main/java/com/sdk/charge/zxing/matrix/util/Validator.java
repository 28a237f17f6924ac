package com.sdk.charge.zxing.matrix.util;

public class Validator {

	/**
	 * True when every block is about the size of the first (each side within a quarter of it), as
	 * the finder patterns of one code are; an empty set passes too, so the caller may look again
	 * with the looser check.
	 */
	public static boolean validate(Region[] blocks) {
		if (blocks.length == 0) {
			return true;
		}
		Region first = blocks[0];
		for (Region block : blocks) {
			// The tolerance uses integer division. A first width of 20 allows 15 to 25, and widths
			// under 4 allow no difference at all.
			if (Math.abs(block.width - first.width) > first.width / 4
					|| Math.abs(block.height - first.height) > first.height / 4) {
				return false;
			}
		}
		return true;
	}
}
