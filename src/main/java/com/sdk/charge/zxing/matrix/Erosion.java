/*
 * Shrinks 255 regions of a ByteMatrix in place with a separable rectangular window, rows by
 * size.width then columns by size.height, mirroring Dilation with AND in place of OR.
 */
package com.sdk.charge.zxing.matrix;

import com.sdk.charge.zxing.matrix.util.Size2;

public class Erosion {
	// OPT: Erosion is performed by first rows, then by columns
	public void erode(ByteMatrix src, Size2 size, int border_value) {
		int irow, icol, i_index, _j, _i, _row, _col, _b_index1;
		int width = src.getWidth(), height = src.getHeight();
		int b_index = width * height;
		byte[] src_data = src.getData();
		byte[] red_data = new byte[b_index];

		System.arraycopy(src_data, 0, red_data, 0, b_index);
		// Reads come from the unchanged src_data while writes go to red_data, so zeros set in this
		// pass do not spread further within it.
		byte[] red_row = src_data;
		// The window runs from -anchor_left to anchor_right; an even size of 4 gives -2..1.
		int anchor_left = size.width / 2, anchor_right = size.width / 2;
		anchor_right -= (size.width % 2) == 0 ? 1 : 0;

		for (irow = 0; irow < height; irow++) {
			for (icol = 0; icol < width; icol++) {
				i_index = irow * width + icol;
				int rs = src_data[i_index] & 0xFF;
				if (rs != 0) {// just next to target pixel
					for (_j = -anchor_left; _j <= anchor_right; _j++) {
						if (_j == 0)
							continue;
						_col = _j + icol;
						if (_col < 0)
							_col = 0;
						if (_col >= width)
							_col = width - 1;
						_b_index1 = irow * width + _col;
						// A nonzero pixel is cleared when the AND of its window is 0; for 0/255
						// input that means any 0 neighbour, with edges clamped to the border
						// pixel.
						rs &= red_row[_b_index1] & 0xFF;
					}
					if (rs == 0) {
						red_data[i_index] = (byte) rs;
					}
				}
			}
		}
		System.arraycopy(red_data, 0, src_data, 0, b_index);
		red_row = src_data;
		anchor_left = size.height / 2;
		anchor_right = size.height / 2;
		anchor_right -= (size.height % 2) == 0 ? 1 : 0;
		for (icol = 0; icol < width; icol++) {
			for (irow = 0; irow < height; irow++) {
				i_index = irow * width + icol;
				int rs = src_data[i_index] & 0xFF;
				if (rs != 0) {// just next to target pixel
					for (_i = -anchor_left; _i <= anchor_right; _i++) {
						if (_i == 0)
							continue;
						_row = _i + irow;
						if (_row < 0)
							_row = 0;
						if (_row >= height)
							_row = height - 1;
						_b_index1 = _row * width + icol;
						rs &= red_row[_b_index1];
					}

					if (rs == 0) {
						red_data[i_index] = (byte) rs;
					}
				}
			}
		}

		System.arraycopy(red_data, 0, src_data, 0, b_index);
	}
}
