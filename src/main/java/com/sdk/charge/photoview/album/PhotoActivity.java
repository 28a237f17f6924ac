/*
 * Shows every image in one MediaStore bucket, named by the "photoFrameId" extra, newest first, in
 * a grid backed by AlbumAdapter2. A shared ThumbnailLoader is paused while the grid scrolls and
 * told to exit on destroy. Tapping a cell tagged "select..." opens PhotoBicPicActivity for that
 * photo with request code 3021. When that screen returns data, this activity passes the same
 * intent back as RESULT_OK and closes, so a choice travels straight up the chain of screens.
 */
package com.sdk.charge.photoview.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.sdk.charge.R;

public class PhotoActivity extends Activity implements View.OnClickListener{
    private GridView gridView;
    private AlbumAdapter2 adapter;
    private TextView countText, cancelButton;
    private com.sdk.charge.photoview.album.PhotoAlbum album;//此相册下的所有照片
    private int selectedCount = 0; //选中的照片数量
    private Boolean multiSelect = true;
    /**
     * Column order matters: loadAlbumPhotos reads by position, with 3 as _ID, 5 as the bucket
     * name, 6 as the file path and 7 as the date taken.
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

    private void setupScrollListener()
    {
        gridView.setOnScrollListener( new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView absListView, int scrollState)
            {
                // Pausing stops queued LoadTasks before they decode, which keeps scrolling smooth;
                // returning to idle wakes them.
                thumbnailLoader.setPaused(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
    }

    /**
     * Builds a new album on each call, holding only rows whose BUCKET_ID equals the given id,
     * ordered by DATE_TAKEN descending.
     */
    private void loadAlbumPhotos(String photoFrameId){
        Cursor cursor = null;
        album = new com.sdk.charge.photoview.album.PhotoAlbum();
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_ID+"=?", new String[] { photoFrameId }, MediaStore.Images.Media.DATE_TAKEN+" desc");

            while (cursor != null && cursor.moveToNext()){
                String imagePath = cursor.getString(6);
                String albumName = cursor.getString(5);
                String imageCount = cursor.getString(3);
                String date_taken = cursor.getString(7);

                // Each row overwrites the name and imageCount, so after the loop they hold the
                // last row's bucket name and its _ID.
                album.setName(albumName);
                album.setImageCount(Integer.parseInt(imageCount));
                // The row's _ID is passed as the first argument and later reaches ThumbnailLoader
                // as the id for the MediaStore thumbnail.
                album.getItems().add(new com.sdk.charge.photoview.album.PhotoItem(Integer.valueOf(imageCount), imagePath, date_taken));
            }
        }catch (Exception e){
            Log.e("PhotoActivity", "Failed to load album photos", e);
        }finally {
            if(null != cursor){
               cursor.close();
            }
        }
    }

    public void back(View v){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3021 matches the request sent from onClick, and -1 is RESULT_OK; the "filePath" intent
        // is forwarded unchanged.
        if(requestCode==3021&&data!=null){
            this.setResult(-1,data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing when the view has no tag, when its tag does not start with "select",
        // or when multiSelect is false.
        if(v.getTag()==null||(v.getTag().toString().startsWith("select")&&!multiSelect)){
        }else if(v.getTag().toString().startsWith("select")&&multiSelect){//弹出大图
            // substring(7) drops "select" plus one separator character, so a tag like "select_4"
            // gives index 4 into the album items.
            String tstr = v.getTag().toString().substring(7);
            Intent intent = new Intent(this, com.sdk.charge.photoview.album.PhotoBicPicActivity.class);
            intent.putExtra("photo_paths", album.getItems().get(Integer.parseInt(tstr)).getPhotoPath());
            startActivityForResult(intent, 3021);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hl_list_album_gridview);
        thumbnailLoader = new ThumbnailLoader(this);
        // A 1x1 pixel of value 0 is fully transparent in ARGB_8888, so cells stay blank until
        // their thumbnail arrives.
        Bitmap bitmap = Bitmap.createBitmap(new int[] {
                0}, 1, 1, Bitmap.Config.ARGB_8888);
        thumbnailLoader.setPlaceholder(bitmap);
        countText = (TextView) findViewById(R.id.photo_album_chooseNum);
        cancelButton = (TextView) findViewById(R.id.cancelBtn);

        String photoFrameId = this.getIntent().getStringExtra("photoFrameId");
        loadAlbumPhotos(photoFrameId);
        // Counts items already marked selected; the count is shown only when multiSelect is false.
        for (int i = 0; i < album.getItems().size(); i++) {
            if(album.getItems().get(i).isSelect()){
                selectedCount++;
            }
        }
        gridView = (GridView) findViewById(R.id.photo_gridview);
        adapter = new AlbumAdapter2(this, album,multiSelect,thumbnailLoader);
        gridView.setAdapter(adapter);
        setupScrollListener();

        // Multi-select mode titles the screen with the album name; otherwise it shows "选中N个".
        if(multiSelect) {
            countText.setText(album.getName());
        }else{
            countText.setText("选中" + selectedCount + "个");
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // setExiting also unpauses the loader, waking tasks blocked in wait so they finish without
        // loading.
        thumbnailLoader.setExiting(true);
    }
}
