/*
 * Splits packed pixel ints into separate red, green and blue byte arrays of width*height, dropping
 * alpha; Image owns it and converts it to grayscale in getImage.
 */
package com.sdk.charge.zxing.matrix;

public class RgbMatrix implements Surface {
	private Observer2 owner;

	public RgbMatrix(int[] data, int width, int height) {
		red = new byte[width * height];
		green = new byte[width * height];
		blue = new byte[width * height];
		this.splitRgbChannels(data);
	}

	private void splitRgbChannels(int[] data) {
		for (int i = 0, j = data.length; i < j; i++) {
			// For example, 0xFF336699 gives red 0x33, green 0x66 and blue 0x99.
			this.red[i] = (byte) ((data[i] & 0xff0000) >> 16);
			this.green[i] = (byte) ((data[i] & 0x00ff00) >> 8);
			this.blue[i] = (byte) (data[i] & 0x0000ff);
		}
	}

	@Override
	public Observer2 getOwner() {
		return this.owner;
	}

	protected void setOwner(Observer2 owner) {
		this.owner = owner;
	}

	public byte[] getBlue() {
		return blue;
	}

	public byte[] getGreen() {
		return green;
	}

	public byte[] getRed() {
		return red;
	}

	private byte[] red;
	private byte[] green;
	private byte[] blue;

}
