/*
 * Wraps a pixel Surface with its size: built empty as a ByteMatrix or from an Android Bitmap as an
 * RgbMatrix, and getImage turns an RGB surface into a grayscale ByteMatrix once, after which it
 * returns the image unchanged.
 */
package com.sdk.charge.zxing.matrix;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Image implements Observer2, Serializable {
	private int width;
	private int height;
	private Surface surface;

	public Image(int width, int height) {
		this.width = width;
		this.height = height;
		byte[] data = new byte[width * height];
		this.surface = new ByteMatrix(data, width, height);
		((ByteMatrix) surface).setOwner(this);
	}

	public Image(Bitmap bitmap) {
		if (bitmap == null)
			throw new BitmapException("bitmap is null");
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		int[] data = new int[width * height];
		// Bitmap.getPixels fills packed ARGB ints, row-major with stride width.
		bitmap.getPixels(data, 0, width, 0, 0, width, height);
		this.surface = new RgbMatrix(data, width, height);
		((RgbMatrix) surface).setOwner(this);
	}

	@Override
	public void  onChanged(){}

	@Override
	public Image  getImage(){
		if (surface instanceof RgbMatrix){
			byte[] data= new byte[width*height];
			byte[] red= ((RgbMatrix) surface).getRed();
			byte[] green= ((RgbMatrix) surface).getGreen();
			byte[] blue= ((RgbMatrix) surface).getBlue();
			for (int i = 0; i < data.length; i++) {
					// Luma weighting truncated by the byte cast: pure red (255,0,0) gives 76.245,
					// stored as 76.
					data[i]=(byte)((red[i]&0xFF)*0.299+ (green[i]&0xFF)*0.587+(blue[i]&0xFF)*0.114);
			}
			surface=new ByteMatrix(data,width,height);
			((ByteMatrix)surface).setOwner(this);
		}
		return this;
	}

	public Surface getSurface() {
		return surface;
	}

}
