/*
 * Unchecked exception that Image throws when it is given a null Bitmap.
 */
package com.sdk.charge.zxing.matrix;

public class BitmapException extends RuntimeException {

	public BitmapException(String message) {
		super(message);
	}

}
