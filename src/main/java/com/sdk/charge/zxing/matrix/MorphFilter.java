/*
 * Morphological opening: erodes then dilates in place with the same window, removing 255 features
 * smaller than it.
 */
package com.sdk.charge.zxing.matrix;

import com.sdk.charge.zxing.matrix.util.Size2;

public class MorphFilter {

	public void applyMorphology(ByteMatrix dst, Size2 size) {

		Erosion erosion = new Erosion();
		Dilation dilation = new Dilation();
		erosion.erode(dst, size, 1);
		dilation.dilate(dst, size, 1);
	}
}
