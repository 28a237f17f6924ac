// Stand-in for the AMap search SDK (com.amap.api.services, not served by any registry): a forward-geocode
// result. The app never asks for one; the type is only in the listener.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
