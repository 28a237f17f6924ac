// Stand-in for zxing-android-embedded's BarcodeCallback (see DecoratedBarcodeView): only the member the code calls.
package com.journeyapps.barcodescanner;

public interface BarcodeCallback {
    void barcodeResult(BarcodeResult result);
}
