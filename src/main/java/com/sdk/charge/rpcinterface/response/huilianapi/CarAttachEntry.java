/*
 * Holds one attached plate image as Gson maps it from the JSON keys dataImg and imgName. Both
 * fields are plain strings, and nothing here checks their format or size.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

/**
 *车牌照片
 */
public class CarAttachEntry {

    @SerializedName("dataImg")
    private String dataImg;//二进制图片字符串（非必填），图片格式必须为JPEG/GIF/BMP/PNG,大小不超过1M
    @SerializedName("imgName")
    private String imgName;//图片名称，可选项（非必填）,若无，仅传图片二期制字符串

    public String getDataImg() {
        return dataImg;
    }

    public String getImgName() {
        return imgName;
    }

    public void setDataImg(String dataImg) {
        this.dataImg = dataImg;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }
}
