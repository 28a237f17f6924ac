// Stand-in for DevShapeUtils (com.luliang.shapeutils, not served by a registry): only the members this project calls.
package com.luliang.shapeutils;

/** Entry of the shape builder: {@code DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.x).radius(4f).into(view)}. */
public class DevShapeUtils {

    /** @param shapeModel a GradientDrawable shape: RECTANGLE (0), OVAL (1), LINE (2) or RING (3) */
    public static DevShape shape(int shapeModel) {
        return new DevShape(shapeModel);
    }
}
