/*
 * Entry screen of the photo picker. It asks for camera permissions through PermissionRequest2, and
 * once they are granted, or denied on API 22 or lower, it scans all external images newest first,
 * groups them by bucket into PhotoAlbums and shows them with AlbumAdapter. Tapping an album opens
 * PhotoActivity for that bucket with request 3021. Any data that comes back is returned as
 * RESULT_OK and this screen closes. Permission results are passed to PermissionRequest2, which
 * dispatches them to the callback registered here.
 */
package com.sdk.charge.photoview.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sdk.charge.R;
import com.sdk.charge.permission.PermissionCallback;
import com.sdk.charge.permission.PermissionConstants;
import com.sdk.charge.permission.PermissionRequest2;
import com.sdk.charge.utils.SingleToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhotoAlbumActivity extends Activity implements View.OnClickListener{

    private GridView gridView;
    private List<PhotoAlbum> albums;

    private TextView cancelButton;
    /**
     * Read by position in loadAlbums: 3 is _ID, 4 the bucket id, 5 the bucket name, 6 the path and
     * 7 the date taken.
     */
    private static final String[] projection = new String[] {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN
    };
    private ThumbnailLoader thumbnailLoader;

    /**
     * Makes one pass over the cursor and groups rows by bucket id in a HashMap; the list follows
     * the map's key order, not the date order.
     */
    private List<PhotoAlbum> loadAlbums(){
        List<PhotoAlbum> lAlbums = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN+" desc");
        PhotoAlbum album = null;
        Map<String, PhotoAlbum> albumMap = new HashMap<String, PhotoAlbum>();
        while (cursor != null && cursor.moveToNext()){
            String imageID = cursor.getString(3);

            String albumID = cursor.getString(4);
            String albumName = cursor.getString(5);
            String imagePath = cursor.getString(6);
            String date_taken = cursor.getString(7);
            // The first row seen for a bucket is its newest image, because of the DATE_TAKEN
            // descending order, and AlbumAdapter shows that item as the album thumbnail.
            if(!albumMap.containsKey(albumID)){
                album = new PhotoAlbum();
                album.setName(albumName);
                // imageCount receives the first row's _ID, not a count.
                album.setImageCount(Integer.parseInt(imageID));
                // The count string starts at "1" and grows by one for each further row, so a
                // bucket with three images ends with "3".
                album.setCount(1+"");
                // coverPath holds the bucket id, which the item click later sends as
                // "photoFrameId".
                album.setCoverPath(albumID);
                album.getItems().add(new PhotoItem(Integer.valueOf(imageID),imagePath,date_taken));
                albumMap.put(albumID, album);
            }else{
                album = albumMap.get(albumID);
                album.setCount((Integer.parseInt(album.getCount())+1)+"");
                album.getItems().add(new PhotoItem(Integer.valueOf(imageID),imagePath,date_taken));
            }
        }
        if(null != cursor){
            cursor.close();
        }
        Set<String> keys = albumMap.keySet();
        // An empty map returns the empty list early; the loop below would give the same result.
        if(keys.size()<=0)
            return lAlbums;
        for(String key : keys){
            album = albumMap.get(key);
            lAlbums.add(album);
        }
        return lAlbums;
    }


    /**
     * position indexes the albums list given to the adapter in initGrid, so both must come from
     * the same loadAlbums call.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(PhotoAlbumActivity.this, PhotoActivity.class);
            intent.putExtra("photoFrameId", albums.get(position).getCoverPath());
            startActivityForResult(intent, 3021);
        }
    };

    /**
     * Reached only from the permission callback; the null checks keep the views and loader that
     * onCreate already made.
     */
    private void initGrid() {
        albums = loadAlbums();
        if(null == gridView) {
            gridView = (GridView) findViewById(R.id.album_gridview);
        }
        if(null == thumbnailLoader) {
            thumbnailLoader = new ThumbnailLoader(this);
            Bitmap bitmap = Bitmap.createBitmap(new int[] {
                    0}, 1, 1, Bitmap.Config.ARGB_8888);
            thumbnailLoader.setPlaceholder(bitmap);
        }
        AlbumAdapter adapter = new AlbumAdapter(albums, this,thumbnailLoader);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(itemClickListener);
        setupScrollListener();
    }

    private void setupScrollListener()
    {
        this.gridView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // 0 is SCROLL_STATE_IDLE, so loading is paused during any scroll or fling.
                PhotoAlbumActivity.this.thumbnailLoader.setPaused(scrollState != 0);
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
    }

    private void requestCameraPermission() {
        PermissionRequest2.from(this)
                .setPermissions(PermissionConstants.CAMERA_PERMISSIONS)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        initGrid();
                    }
                    @Override
                    public void onDenied() {
                        // Above LOLLIPOP_MR1 (API 22) a denial shows a toast and closes the
                        // picker; at or below it the grid loads anyway.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            SingleToast.show("请您打开相机的权限，否则无法拍照");
                            PhotoAlbumActivity.this.finish();
                        }else {
                            initGrid();
                        }
                    }
                }).request();
    }

    public void cancel(View v){
        PhotoAlbumActivity.this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoActivity returns data only after a photo is chosen, so a back press leaves this
        // screen open.
        if(requestCode==3021&&data!=null){
            PhotoAlbumActivity.this.setResult(-1,data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader and views are set up before the permission request because initGrid relies on
        // them.
        this.setContentView(R.layout.list_hl_album);
        thumbnailLoader = new ThumbnailLoader(this);
        Bitmap bitmap = Bitmap.createBitmap(new int[] {
                0}, 1, 1, Bitmap.Config.ARGB_8888);
        thumbnailLoader.setPlaceholder(bitmap);

        gridView = (GridView) findViewById(R.id.album_gridview);
        cancelButton = (TextView) findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        requestCameraPermission();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Unpauses and flags the loader so tasks still queued or blocked finish without decoding.
        thumbnailLoader.setExiting(true);
        System.gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward, the PermissionCallback set in requestCameraPermission would never
        // fire.
        PermissionRequest2.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
