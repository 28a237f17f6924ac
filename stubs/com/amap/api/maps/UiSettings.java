// Stand-in for the AMap map SDK (com.amap.api.maps, not served by any registry): the map's own controls; the
// stand-in draws none, so it only records the choice.
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
