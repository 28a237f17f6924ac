/*
 * Parcelable album model holding a name, a live list of PhotoItems, a photo count kept as a
 * string, an int imageCount and a coverPath. To parcel it, Gson turns the whole object into one
 * JSON string, and CREATOR reads that string back the same way. The items therefore travel through
 * Gson together with the rest.
 */
package com.sdk.charge.photoview.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbum implements Parcelable {
    private String name;
    /**
     * Starts as an empty list, and getItems returns it live, so callers append photos to it
     * directly.
     */
    private List<PhotoItem> items = new ArrayList<PhotoItem>();
    private String count;
    private int imageCount;
    private String coverPath;

    public List<PhotoItem> getItems() {
        return items;
    }

    public void setImageCount(int count){
        this.imageCount = count;
    }

    public void setCount(String count){
        this.count = count;
    }
    public String getCount(){
        return this.count;
    }

    public void setCoverPath(String path){
        this.coverPath = path;
    }
    public String getCoverPath(){
        return this.coverPath;
    }

    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return this.name;
    }

//    实现将倒入的类序列化的接口
    @Override
    public int describeContents() {
        return 0;
    }

//    实现将倒入的类序列化的接口
    public static final Creator<PhotoAlbum> CREATOR=new Creator<PhotoAlbum>() {
        @Override
        public PhotoAlbum createFromParcel(Parcel source) {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(source.readString(),PhotoAlbum.class);
        }

        @Override
        public PhotoAlbum[] newArray(int size) {
            return new PhotoAlbum[size];
        }
    };

    @Override
    public String toString() {
        // The "bitmap" label prints imageCount and "bitList" prints the items.
        return "PhotoAlbum [name=" + name + ", count=" + count
                + ", bitmap=" + imageCount + ", bitList=" + items + "]";
    }

//    实现将倒入的类序列化的接口
    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        Gson gson = new GsonBuilder().create();
        // Serializes this whole object, items included, so PhotoItem fields must be
        // Gson-serializable for the round trip to work.
        String json = gson.toJson(this);
        dest.writeString(json);
    }
}
