/*
 * Supplies the grid cells for a PhotoAlbum's items, one AlbumItemView per position. New cells are
 * created only when no recycled view is passed in. Each bind tags the cell with its position and
 * hands the image view to ThumbnailLoader to fill. It then sets the check mark from the item's
 * select flag.
 */
package com.sdk.charge.photoview.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.HashMap;

public class AlbumAdapter2 extends BaseAdapter {
	private Context context;

	private ThumbnailLoader listener;

	private PhotoAlbum photoSource;
	
	private Boolean hideSelect;


	public AlbumAdapter2(Context context, PhotoAlbum photoSource,boolean hideSelect,ThumbnailLoader listener) {
		super();
		new HashMap<>();
		this.context = context;
		this.photoSource = photoSource;
		this.hideSelect = hideSelect;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return photoSource.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return photoSource.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumItemView picturesView;

		if (convertView == null) {				// 判空 是否存在
			picturesView = new AlbumItemView( context,hideSelect);
			picturesView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
		} else {								//否则 可强转
			picturesView = (AlbumItemView) convertView;
		}
		
		// getItems() is cast per element, so every entry must be a PhotoItem or this cast throws.
		PhotoItem photoItem = (PhotoItem) photoSource.getItems().get(position);

		//将位置标识给控件
		picturesView.getSelect().setTag("select_" + position);
		// Both views get the same tag, e.g. "select_3" for the fourth item.
		picturesView.getImageView().setTag("select_" +position);

		//回调加载缩略图(第二个参数为控件)
		listener.displayThumbnail(photoItem.getPhotoID(), picturesView.getImageView(), photoItem.getPhotoPath());

		// Set on every bind because a recycled cell still shows the previous item's check state.
		picturesView.setChecked(((PhotoItem) photoSource.getItems().get(position)).isSelect());
		
		return picturesView;
	}

}
