// Stand-in for the Baidu map SDK's marker image (com.baidu.mapapi.map, not served by any registry): the drawable
// resource it is made from.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
