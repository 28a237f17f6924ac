package com.sdk.charge.zxing.matrix.util;

public class Statistics {

	/**
	 * Returns {standard deviation, mean} of the values; an empty array gives zeros.
	 */
	public static float[] compute(float[] values) {
		if (values.length == 0) {
			return new float[] { 0, 0 };
		}
		double sum = 0;
		for (float value : values) {
			sum += value;
		}
		// Accumulated in doubles and divided by n, not n - 1. Example: {1, 3} gives mean 2 and
		// deviation 1.
		double mean = sum / values.length;
		double squares = 0;
		for (float value : values) {
			squares += (value - mean) * (value - mean);
		}
		return new float[] { (float) Math.sqrt(squares / values.length), (float) mean };
	}
}
