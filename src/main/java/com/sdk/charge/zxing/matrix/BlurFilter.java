package com.sdk.charge.zxing.matrix;

/**
 * Gaussian blur followed by binarisation, so the morphology that follows gets 0/255 data with the
 * dark code modules as 255.
 */
public class BlurFilter {

	/**
	 * Blurs the grayscale data in place with a (2 * radius + 1) wide kernel of the given sigma,
	 * then sets each pixel to 255 when it is darker than the image mean by more than offset, and
	 * to 0 otherwise.
	 */
	public void apply(ByteMatrix src, int radius, float sigma, int offset) {
		// Kernel weights before normalising are exp(-i²/2σ²). Example: radius 2, sigma 1 gives
		// 0.135, 0.607, 1, 0.607, 0.135 (sum about 2.484), so the centre ends near 0.403.
		int width = src.getWidth(), height = src.getHeight();
		byte[] data = src.getData();

		float[] kernel = new float[2 * radius + 1];
		float kernelSum = 0;
		for (int i = -radius; i <= radius; i++) {
			kernel[i + radius] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
			kernelSum += kernel[i + radius];
		}
		// Normalising keeps blurred values on the 0..255 scale, so the mean and offset below stay
		// comparable to the input.
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] /= kernelSum;
		}

		// Separable: rows into tmp, then columns back into data; edge pixels are repeated.
		float[] tmp = new float[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				float value = 0;
				for (int k = -radius; k <= radius; k++) {
					int col = Math.min(width - 1, Math.max(0, x + k));
					value += (data[y * width + col] & 0xFF) * kernel[k + radius];
				}
				tmp[y * width + x] = value;
			}
		}
		float[] blurred = new float[width * height];
		// Summed as a double so the mean holds up over many pixels. An empty image skips every
		// loop and leaves data as it was.
		double total = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				float value = 0;
				for (int k = -radius; k <= radius; k++) {
					int row = Math.min(height - 1, Math.max(0, y + k));
					value += tmp[row * width + x] * kernel[k + radius];
				}
				blurred[y * width + x] = value;
				total += value;
			}
		}

		// Example: mean 120 and offset 10 make every blurred value under 110 a 255.
		float threshold = (float) (total / (width * height)) - offset;
		for (int i = 0; i < blurred.length; i++) {
			// 255 is stored as the signed byte -1, so readers must mask with 0xFF.
			data[i] = blurred[i] < threshold ? (byte) 255 : 0;
		}
	}
}
