// Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi, not served by any registry): it only records
// the context and the coordinate type; the stand-in's maps and searches need no engine.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
        SDKInitializer.coordType = coordType;
    }
}
