/*
 * Locates a QR code: the owner's grayscale surface is blurred, opened with the window in both
 * orientations, merged and labelled into 255 groups of at least 100 pixels. Near-square,
 * moderately sized groups passing a left-right symmetry check become finder candidates, and one,
 * three or six of them yield a bounding Region with a 5-pixel margin; any other count yields width
 * and height 0.
 */
package com.sdk.charge.zxing.matrix;

import android.util.Log;

import com.sdk.charge.zxing.matrix.util.Region;
import com.sdk.charge.zxing.matrix.util.Size2;
import com.sdk.charge.zxing.matrix.util.Statistics;
import com.sdk.charge.zxing.matrix.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class QrLocator {

	/**
	 * Rebuilds the group's mask inside its Region and tests that it is mirror-symmetric left to
	 * right, and optionally that members and non-members are balanced.
	 */
	private boolean checkFinderRatio(Region rect, int labels[], int width,
			int height, boolean check_diff) {
		int column = rect.left, row = rect.top, rect_width = rect.width, rect_height = rect.height;

		byte[] rect_data = new byte[rect_width * rect_height];
		float black_level = 0, white_level = 0;
		int label = rect.label;
		for (int y = row; y < row + rect_height; y++) {
			for (int x = column; x < column + rect_width; x++) {
				int index = y * width + x;
				if (labels[index] == label) {
					rect_data[(y - row) * rect_width + x - column] = (byte) 0xFF;
					black_level++;
				} else {
					white_level++;
				}
			}
		}
		// Only the left half is compared against its mirror, so an odd width's middle column is
		// skipped.
		int box1 = rect_width / 2;
		int box2 = rect_width % 2;

		float[] diff_buff = new float[box1 * rect_height];

		for (int y = 0; y < rect_height; y++) {
			for (int x = 0; x < box1; x++) {
				int left_value = rect_data[y * rect_width + x] & 0xFF;
				int right_value = rect_data[y * rect_width + (rect_width - 1 - x)] & 0xFF;
				float diff = Math.abs(left_value - right_value);
				diff_buff[y * box1 + x] = diff;
			}
		}
		// Each difference is 0 or 255; the first value from Statistics.compute must stay at most
		// 20.
		float stdDev = Statistics.compute(diff_buff)[0];
		if (check_diff) {
			// Fewer over more of member and non-member pixels: 30 and 50 give 0.6, which passes.
			float ratio = Math.min(white_level, black_level)
					/ Math.max(white_level, black_level);
			return stdDev <= 20 && ratio > 0.5;
		}
		return stdDev <= 20;

	}

	public Region locate(Surface surface, int sideX, int sideY) {
		Region ret = new Region();
		// This is the Image's grayscale ByteMatrix itself, so every step below changes the owner's
		// pixels.
		ByteMatrix data = (ByteMatrix) surface.getOwner().getImage()
				.getSurface();
		int width = data.getWidth();
		int height = data.getHeight();
		BlurFilter gb = new BlurFilter();
		gb.apply(data, 2, 1, 20);

		MorphFilter morphFilter = new MorphFilter();
		byte[] dst_data = new byte[width * height];

		byte[] tmp = data.getData();
		System.arraycopy(tmp, 0, dst_data, 0, width * height);
		ByteMatrix dst = new ByteMatrix(dst_data, width, height);
		// Opening one copy with (sideX, sideY) and the other with (sideY, sideX), then OR-ing
		// them, keeps features that survive either window orientation.
		morphFilter.applyMorphology(data, new Size2(sideX, sideY));
		data.getOwner().onChanged();
		morphFilter.applyMorphology(dst, new Size2(sideY, sideX));
		((ByteMatrix) new Image(width, height).getSurface()).setData(dst
				.getData());

		for (int index = 0; index < width * height; index++) {
			if ((data.getData()[index] & 0xFF) == 255) {
				dst.getData()[index] = (byte) 255;

			}
		}

		data.setData(dst.getData());

		ComponentLabeler cl = new ComponentLabeler();
		cl.setUseMinSize(true);
		List<Region> rects = new ArrayList<Region>();
		int[] labels = new int[width * height];
		cl.detectComponents(data, labels, rects, true);
		List<Region> outerBlocks_list = new ArrayList<Region>();

		for (Region rect : rects) {
			if (rect == null) {
				continue;
			}
			// Keeps groups whose sides are from 10 up to a quarter of the image and whose top-left
			// corner lies at least 10 pixels from each edge.
			if (rect.width <= width / 4 && rect.width >= 10 && rect.height>=10 && rect.height<= height/4
					&& rect.left >= 10 && rect.left <= width - 10
					&& rect.top >= 10 && rect.top <= height -10) {

				
				float ratio = rect.width / (float) rect.height;
				// The aspect ratio must be within 0.05 of 1: 20x21 gives 0.952 and passes, 20x22
				// gives 0.909 and fails.
				if (Math.abs(ratio - 1) < 0.05) {
					if(checkFinderRatio(rect, labels, width, height, true)) {
					outerBlocks_list.add(rect);
				}
				}
			
			}
		}

		Region[] outerBlocks = outerBlocks_list.toArray(new Region[0]);
		int count = outerBlocks.length;
		Log.i("QRCode Finder","blocks.length : "+count);
		// When validation passes, the loosened check (symmetry only) adds more candidates that
		// were not already accepted.
		if (Validator.validate(outerBlocks)) {
			for (Region rect : rects) {
				if (rect == null) {
					continue;
				}
				if (rect.width <= width / 4
						&& rect.width >= 10 && rect.height>=10 && rect.height<= height/4
						&& rect.left >= 10 && rect.left <= width - 10
						&& rect.top >= 10 && rect.top <= height -10) {
					float ratio = rect.width / (float) rect.height;
					if (Math.abs(ratio - 1) < 0.05) {
						if (!outerBlocks_list.contains(rect)
								&& checkFinderRatio(rect, labels, width, height,
								false)) {
							outerBlocks_list.add(rect);
						}
					}
					
				}
			}
			 outerBlocks = outerBlocks_list.toArray(new Region[0]);
			 count = outerBlocks.length;
			 Log.i("QRCode Finder","blocks.length : "+count);
		}
		// A single candidate is returned grown by 5 pixels on each side.
		if (count == 1) {
			ret.left = outerBlocks[0].left -5;
			ret.top = outerBlocks[0].top -5;
			ret.width = outerBlocks[0].width +10;
			ret.height = outerBlocks[0].height +10;

		} else if (count ==6 || count==3) {
			// Exchange sort into raster order by getPosition, keyed on y*width+x.
			for (int i = 0; i < outerBlocks.length - 1; i++) {
				for (int j = i + 1; j < outerBlocks.length; j++) {
					int i_value = outerBlocks[i].getPosition().y * width
							+ outerBlocks[i].getPosition().x;
					int j_value = outerBlocks[j].getPosition().y * width
							+ outerBlocks[j].getPosition().x;

					if (j_value < i_value) {
						Region temp = outerBlocks[i];
						outerBlocks[i] = outerBlocks[j];
						outerBlocks[j] = temp;
					}
				}
			}
			ret.left = outerBlocks[0].left -5;
			ret.top = outerBlocks[0].top -5;
			// Spans from the first block to the right edge of the second: blocks at left 20 and
			// 120, each 30 wide, give left 15 and width 140.
			ret.width = (outerBlocks[1].left - outerBlocks[0].left)+outerBlocks[1].width+10 ;
			// The third block, or the fifth when there are six, sets the bottom edge: tops 20 and
			// 120 with height 30 give 140.
			if(count ==3){
			ret.height =outerBlocks[2].top+ outerBlocks[2].height -outerBlocks[0].top+10;}
			else{
				ret.height =outerBlocks[4].top+ outerBlocks[4].height -outerBlocks[0].top+10;
			}
		} else {
			// No usable candidate count, so callers see an empty Region.
			ret.width = 0;
			ret.height = 0;
		}

		return ret;
	}
}
