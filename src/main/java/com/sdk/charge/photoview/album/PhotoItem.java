/*
 * A value object for one album photo: id, full path, thumbnail path and a selected flag. It can
 * cross Android process boundaries as a Parcelable or be Java-serialized. Items sort by thumbnail
 * path.
 */
package com.sdk.charge.photoview.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PhotoItem implements Parcelable, Serializable, Comparable<PhotoItem> {

	private int photoID;
	private String photoPath;
	private String thumbnailPath;
	
	private boolean select = false;

	public PhotoItem() {
	}

	public PhotoItem(int id, String path,String thumbnailPath){
		this.photoID = id;
		this.photoPath = path;
		this.thumbnailPath = thumbnailPath;
	}

	// 按缩略图路径降序排列
	@Override
	public int compareTo(PhotoItem other) {
		// Reverses String order. For example, "b" against "a" gives -1, so "b" sorts first. A null
		// thumbnail path on either side throws.
		if (this.getThumbnailPath().compareTo(other.getThumbnailPath()) > 0) {
			return -1;
		} else if (this.getThumbnailPath().compareTo(other.getThumbnailPath()) < 0) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Fields are read back in the exact order writeToParcel writes them: id, photo path, thumbnail
	 * path, then the select int.
	 */
	public static final Parcelable.Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
		@Override
		public PhotoItem createFromParcel(Parcel source) {
			PhotoItem imageItem = new PhotoItem();
			imageItem.photoID = source.readInt();
			imageItem.photoPath = source.readString();
			imageItem.thumbnailPath = source.readString();
			int i = source.readInt();
			// Any value other than 1 reads as not selected.
			if (i == 1) {
				imageItem.select = true;
			} else {
				imageItem.select = false;
			}
			return imageItem;
		}

		@Override
		public PhotoItem[] newArray(int size) {
			return new PhotoItem[size];
		}
	};

	@Override
	public int describeContents() {
		// 默认返回值
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(photoID);
		dest.writeString(photoPath);
		dest.writeString(thumbnailPath);
		// A Parcel has no boolean slot here, so the flag travels as 1 or 0.
		if (select) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public int getPhotoID() {
		return photoID;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public boolean isSelect() {
		return select;
	}

	@Override
	public String toString() {
		// The paths are left out, so two items with the same id and flag print identically.
		return "PhotoItem [photoID=" + photoID + ", select=" + select + "]";
	}

}
