/*
 * Pixel store that can report its owning Observer2; ByteMatrix and RgbMatrix implement it.
 */
package com.sdk.charge.zxing.matrix;

public interface Surface {

	public Observer2 getOwner();

}
