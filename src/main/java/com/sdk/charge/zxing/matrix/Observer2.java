/*
 * Owner callback type for surfaces; Image implements it and returns itself from getImage.
 */
package com.sdk.charge.zxing.matrix;

public interface Observer2 {

	public void onChanged();

	public Image getImage();

}
