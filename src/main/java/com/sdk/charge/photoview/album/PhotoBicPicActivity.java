/*
 * Shows the single image at the "photo_paths" extra, rotated by its EXIF orientation. Select
 * returns that path as a "filePath" extra with RESULT_OK, and cancel closes the screen with no
 * result, so PhotoActivity gets data only on a selection.
 */
package com.sdk.charge.photoview.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.charge.R;

public class PhotoBicPicActivity extends Activity implements View.OnClickListener{
    private ImageView imageView;
    private String photoPath;
    BitmapDrawable bitmapDrawable;
    private TextView selectButton,cancelButton;

    private void loadBitmap(){
        // The full file is decoded, read for its EXIF angle and rotated through BitmapUtils before
        // it is wrapped for display.
        Bitmap bitmap_org = BitmapUtils.decodeFile(photoPath);
        int rotateNum = BitmapUtils.getExifRotation(photoPath);
        Bitmap bitmap = BitmapUtils.rotate(bitmap_org, rotateNum);
        // 创建一个drawable
        bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        // 显示到imageview
        imageView.setImageDrawable(bitmapDrawable);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_photo_bigpic_layout);
        imageView = (ImageView) this.findViewById(R.id.photo_bigpic);
        photoPath = this.getIntent().getStringExtra("photo_paths");
        selectButton = (TextView) this.findViewById(R.id.bigpic_select);
        cancelButton = (TextView) this.findViewById(R.id.bigpic_cancle);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // PhotoActivity and PhotoAlbumActivity pass this intent up unchanged, so callers
                // read the path under "filePath".
                intent.putExtra("filePath",photoPath);
                PhotoBicPicActivity.this.setResult(-1,intent);
                PhotoBicPicActivity.this.finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoBicPicActivity.this.finish();
            }
        });
        // Runs after the views are found, because loadBitmap writes to imageView.
        loadBitmap();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
