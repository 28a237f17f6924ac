/*
 * Grows 255 regions of a ByteMatrix in place with a separable rectangular window: a horizontal
 * pass of size.width along rows, then a vertical pass of size.height along columns, each reading
 * its pass's input and writing to a copy.
 */
package com.sdk.charge.zxing.matrix;

import com.sdk.charge.zxing.matrix.util.Size2;

public class Dilation {

	// OPT: Dilation is performed by first rows, then by columns
	public void dilate(ByteMatrix src, Size2 size, int border_value) {
		int irow, icol;
		int width = src.getWidth(), height = src.getHeight();
		int b_index = width * height;
		int b_index1;
		byte[] src_data = src.getData();
		byte[] red_data = new byte[b_index];

		System.arraycopy(src_data, 0, red_data, 0, b_index);

		byte[] red_row = src_data;
		// Window offsets run from -anchor_left to anchor_right: width 3 gives -1..1, width 4 gives
		// -2..1.
		int anchor_left = size.width / 2, anchor_right = size.width / 2;
		anchor_right -= (size.width % 2) == 0 ? 1 : 0;

		for (irow = 0; irow < height; irow++) {
			for (icol = 0; icol < width; icol++) {
				int i_index = irow * width + icol;

				int rs = src_data[i_index] & 0xFF;

				if (rs != 255) {// just next to target pixel
					for (int _j = -anchor_left; _j <= anchor_right; _j++) {
						if (_j == 0) {
							continue;
						}
						int _col = _j + icol;
						// Offsets past an edge are clamped, so the edge pixel is reused.
						if (_col < 0) {
							_col = 0;
						}

						if (_col >= width) {
							_col = width - 1;
						}
						b_index1 = irow * width + _col;
						// A pixel becomes 255 only when the OR of its window reaches 255; for
						// 0/255 input that means any 255 neighbour.
						rs |= red_row[b_index1] & 0xFF;
					}

					if (rs == 255) {
						red_data[i_index] = (byte) 0xFF;
					}

				}
			}
		}

		// Copying back before the vertical pass lets it build on the horizontal result.
		System.arraycopy(red_data, 0, src_data, 0, b_index);

		red_row = src_data;

		anchor_left = size.height / 2;
		anchor_right = size.height / 2;
		anchor_right -= (size.height % 2) == 0 ? 1 : 0;
		for (icol = 0; icol < width; icol++) {
			for (irow = 0; irow < height; irow++) {
				int i_index = irow * width + icol;
				int rs = src_data[i_index] & 0xFF;
				if (rs != 255) {// just next to target pixel

					for (int _i = -anchor_left; _i <= anchor_right; _i++) {
						if (_i == 0)
							continue;
						int _row = _i + irow;
						if (_row < 0)
							_row = 0;
						if (_row >= height)
							_row = height - 1;
						b_index1 = _row * width + icol;
						rs |= red_row[b_index1] & 0xFF;
					}
					if (rs == 255) {
						red_data[i_index] = (byte) 0xFF;
					}

				}
			}
		}

		System.arraycopy(red_data, 0, src_data, 0, b_index);
	}
}
