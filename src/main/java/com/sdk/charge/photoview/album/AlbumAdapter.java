/*
 * Grid adapter that shows one cell per PhotoAlbum, with the album's first photo as a thumbnail and
 * its name with the photo count. Thumbnails are requested from the ThumbnailLoader handed in,
 * which loads them in the background and caches them. Cell views are recycled through a ViewHolder
 * stored in each view's tag, so the lookups by id run only when a cell is first inflated.
 */
package com.sdk.charge.photoview.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.charge.R;

import java.util.HashMap;
import java.util.List;

public class AlbumAdapter extends BaseAdapter{

	private List<PhotoAlbum> albums;
	private Context context;
    private ThumbnailLoader loader;

    public AlbumAdapter(List<PhotoAlbum> albums, Context context,ThumbnailLoader loader) {
        super();
        new HashMap<>();
        this.albums = albums;
        this.context = context;
        this.loader = loader;
    }

    public int getCount() {
        return albums.size();
    }

    public Object getItem(int position) {
        return albums.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * On reuse the holder comes from the tag and the cell is rebound; the loader cancels any load
     * still pending for the old image on that view.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // Inflated with a null parent, so the layout's root layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_album_item_hl, null);
            holder = new ViewHolder();
            holder.thumbnail = ((ImageView) convertView.findViewById(R.id.photoalbum_item_image));
            holder.nameText = ((TextView) convertView.findViewById(R.id.photoalbum_item_name));
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Each album must hold at least one item, or get(0) throws; the photo id drives the
        // thumbnail lookup and the path is used for the EXIF rotation.
        this.loader.displayThumbnail(((PhotoItem)albums.get(position).getItems().get(0)).getPhotoID(), holder.thumbnail, ((PhotoItem)albums.get(position).getItems().get(0)).getPhotoPath());
        // Label is the name followed by the count string, for example "Camera ( 12 )".
        holder.nameText.setText(albums.get(position).getName()+" ( " +albums.get(position).getCount()+" )");

        return convertView;


    }

    static class ViewHolder {
        ImageView thumbnail;
        TextView nameText;
    }
}
