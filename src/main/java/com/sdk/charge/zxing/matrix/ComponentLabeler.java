/*
 * Labels 4-connected groups of 255 pixels by a two-pass union-find scan: each pixel takes a
 * provisional label from its left and upper neighbours and labels that meet are merged, then the
 * table is flattened to roots and pixels are grouped by root. Each kept group's root is written
 * into a per-pixel int array, -1 elsewhere, and its bounding Region can be collected.
 */
package com.sdk.charge.zxing.matrix;

import com.sdk.charge.zxing.matrix.util.Region;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ComponentLabeler {

	/**
	 * Groups smaller than this are dropped only when useMinSize is set.
	 */
	private int minSize = 100;
	private boolean useMinSize = false;

	private int labelComponents(ByteMatrix src, int dst[], List<Region> rects, boolean clear_border) {
		int width = src.getWidth(), height = src.getHeight();
		byte[] src_data = src.getData();
		// Union-find parent table indexed by provisional label; every link points a label at a
		// smaller one, so labels[i] <= i always holds, and at most width*height/2 labels fit.
		int labels[] = new int[width * height / 2];
		Arrays.fill(labels, -1);

		// Provisional label per pixel, -1 for pixels that are not 255 and for row 0 and column 0.
		int label_dict[] = new int[width * height];
		Arrays.fill(label_dict, -1);

		int dc_nebors[] = new int[2];

		int rect_index = 0;
		int c_index;
		for (int y = 1; y < height; y++) {
			c_index = y * width + 1;
			for (int x = 1; x < width; x++, c_index++) {

				final int color = (src_data[c_index] & 0xFF),

				left_color = ((src_data[c_index - 1]) & 0xFF),

				up_color = ((src_data[c_index - width]) & 0xFF);

				Arrays.fill(dc_nebors, -1);
				if (color == 255) {
					// pixels of the first row and column carry no label
					if (color == left_color) {
						int left_label = label_dict[c_index - 1];
						dc_nebors[0] = left_label < 0 ? -1 : labels[left_label];
					}
					if (color == up_color) {
						int up_label = label_dict[c_index - width];
						dc_nebors[1] = up_label < 0 ? -1 : labels[up_label];
					}

					int min = -1;

					if (dc_nebors[0] < 0 && dc_nebors[1] < 0) {
						label_dict[c_index] = rect_index;
						labels[rect_index] = rect_index;
						rect_index++;
					} else {
						// Sorting moves any -1 to the front, so min is the smallest valid
						// neighbour label: {7,3} gives 3, {-1,5} gives 5.
						Arrays.sort(dc_nebors);
						if ((min = dc_nebors[0]) < 0) {
							min = dc_nebors[1];
						}

						label_dict[c_index] = min;
						for (int i = 0; i < dc_nebors.length; i++) {
							final int neighborValue = dc_nebors[i];
							if (neighborValue >= 0) {
								final int labelValue = labels[neighborValue];
								// A parent larger than min is pointed straight at min; a smaller
								// one means two trees meet, so both roots are found and the larger
								// root is linked under the smaller.
								if (labelValue > min) {
									labels[labelValue] = min;
									labels[neighborValue] = min;
								} else if (labelValue < min) {
									int minRoot = min, otherRoot = labelValue;
									while (labels[minRoot] != minRoot) {
										minRoot = labels[minRoot];
									}
									while (labels[otherRoot] != otherRoot) {
										otherRoot = labels[otherRoot];
									}
									if (minRoot > otherRoot) {
										labels[minRoot] = otherRoot;
									} else if (otherRoot > minRoot) {
										labels[otherRoot] = minRoot;
									}
								}
							}
						}

					}

				}

			}
		}

		int labels_copy[] = new int[rect_index];
		System.arraycopy(labels, 0, labels_copy, 0, rect_index);

		// Flattens each label to its root in increasing order; labels 0 and 1 need no pass because
		// 0 is always a root and 1 can only point at 0 or itself.
		for (int i = 2; i < rect_index; i++) {
			int prev = labels_copy[i], orig = labels_copy[prev];

			while (orig != prev) {
				prev = orig;
				orig = labels_copy[prev];
			}

			labels_copy[i] = orig;
		}

		Map<Integer, List<PixelRef>> componentMap = new HashMap<Integer, List<PixelRef>>();

		// resolve final labels and collect the pixels of each component
		c_index = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0, index = c_index; x < width; x++, index++) {
				int old_label;

				if ((old_label = label_dict[index]) >= 0) {
					label_dict[index] = labels_copy[old_label];

					List<PixelRef> rec = componentMap.get(labels_copy[old_label]);
					if (rec == null) {
						rec = new ArrayList<PixelRef>();
						componentMap.put(labels_copy[old_label], rec);
					}
					PixelRef pixelRef = new PixelRef();
					pixelRef.row = y;
					pixelRef.column = x;
					pixelRef.index = index;
					rec.add(pixelRef);

				}
			}
			c_index += width;
		}

		Set<Integer> keySet = componentMap.keySet();
		int counter = 0;
		final Integer[] keySetArray = keySet.toArray(new Integer[0]);
		// Background pixels and pixels of dropped groups stay -1.
		Arrays.fill(dst, -1);
		for (Integer key : keySetArray) {
			List<PixelRef> pixels = componentMap.get(key);

			if (useMinSize && pixels.size() < this.minSize) {
				continue;
			}

			for (PixelRef pixelRef : pixels) {
				dst[pixelRef.index] = key;
			}

			// Bounds are collected only with clear_border set and a non-null list, in HashMap
			// iteration order rather than scan order.
			if (clear_border && rects != null) {
				Region rect = this.computeBounds(pixels);
				rect.label = key;
				rects.add(rect);
			}
			counter++;
		}
		// Counts only the groups that survived the size filter.
		return counter;
	}

	/**
	 * 计算区域的外接矩形
	 * 
	 * @param pixels
	 * @return Rect
	 */
	private Region computeBounds(List<PixelRef> pixels) {
		int xMin = 10000, yMin = 10000, xMax = 0, yMax = 0;
		for (PixelRef pixel : pixels) {
			xMin = Math.min(pixel.column, xMin);
			xMax = Math.max(pixel.column, xMax);
			yMin = Math.min(pixel.row, yMin);
			yMax = Math.max(pixel.row, yMax);
		}
		Region rect = new Region();
		rect.left = xMin;
		rect.top = yMin;
		// Width and height are max minus min, one less than the pixel span: columns 5..14 give
		// width 9, a single pixel gives 0.
		rect.width = xMax - xMin;
		rect.height = yMax - yMin;
		return rect;
	}

	public void setUseMinSize(boolean minSize) {
		this.useMinSize = minSize;
	}

	public int detectComponents(ByteMatrix src, int dst[], List<Region> rects, boolean clear_border) {
		return labelComponents(src, dst, rects, clear_border);
	}

}
