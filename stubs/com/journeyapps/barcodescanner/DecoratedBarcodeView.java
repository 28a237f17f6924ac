// Stand-in for the camera scanner view of zxing-android-embedded (com.journeyapps.barcodescanner, a device: no camera
// runs here): a plain view whose "camera" sees the text of the setting `glinx.scan`. Once resumed with a single decode
// asked for, it hands that text to the callback later on the main thread, as the scanner does; without the setting
// nothing is scanned.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class DecoratedBarcodeView extends FrameLayout {

    /** System property with the text of the code in front of the camera. */
    public static final String SCAN_SETTING = "glinx.scan";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BarcodeCallback callback;
    private boolean resumed;

    public DecoratedBarcodeView(Context context) {
        super(context);
    }

    /** Decodes one code, then stops decoding. */
    public void decodeSingle(BarcodeCallback callback) {
        this.callback = callback;
        scan();
    }

    public void resume() {
        resumed = true;
        scan();
    }

    public void pause() {
        resumed = false;
    }

    private void scan() {
        final String text = System.getProperty(SCAN_SETTING);
        if (!resumed || callback == null || text == null) return;
        final BarcodeCallback single = callback;
        callback = null;
        handler.post(() -> {
            if (resumed) single.barcodeResult(new BarcodeResult(text));
        });
    }
}
