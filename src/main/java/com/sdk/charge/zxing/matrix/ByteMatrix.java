/*
 * Holds one unsigned 8-bit value per pixel in a row-major width*height array, kept by reference,
 * so filters that call getData change it in place; Image sets itself as owner so QrLocator can
 * reach it back.
 */
package com.sdk.charge.zxing.matrix;

public class ByteMatrix implements Surface {

	private Observer2 owner;

	private byte[] data;

	private int width;
	private int height;

	public ByteMatrix(byte[] data, int width, int height) {
		this.width = width;
		this.height = height;
		this.data = data;
		histogram = new int[256];
		for (int i = 0; i < data.length; i++) {
			histogram[data[i] & 0xFF]++;
		}
	}

	@Override
	public Observer2 getOwner() {
		return this.owner;
	}

	protected void setOwner(Observer2 owner) {
		this.owner = owner;
	}

	public void setData(byte[] data) {
		// Copies into the existing buffer, so earlier getData holders see the change; the source
		// must not be longer than it.
		System.arraycopy(data, 0, this.data, 0, data.length);
	}

	public int[] toIntArray(int flag) {
		int[] new_data = new int[data.length];
		for (int i = 0; i < new_data.length; i++) {
			new_data[i] = data[i] & 0xFF;
		}
		return new_data;
	}

	public byte[] getData() {
		return data;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	private int[] histogram;

}
