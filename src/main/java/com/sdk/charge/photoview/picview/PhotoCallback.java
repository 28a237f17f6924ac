/*
 * An interface with no methods.
 */
package com.sdk.charge.photoview.picview;

public interface PhotoCallback {

}
