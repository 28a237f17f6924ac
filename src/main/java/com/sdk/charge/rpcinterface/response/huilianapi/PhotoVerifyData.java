/*
 * Pairs an integer mode with an image string; the constructor sets both, and setters can replace
 * them later.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

public class PhotoVerifyData {
    int mode;
    String image;
    public PhotoVerifyData(int mode, String image) {
        this.mode = mode;
        this.image = image;
    }
    public String getImage() {
        return image;
    }
    public int getMode() {
        return mode;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
}
