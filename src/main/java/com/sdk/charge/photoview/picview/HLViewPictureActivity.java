/*
 * A full-screen picture viewer. It reads a list of URLs from the "pictureUrl" extra and a start
 * index from "position". It shows them in a custom ViewPager whose PictureAdapter loads each URL
 * through Glide into a PhotoView. A row of dots in circleGroup, one per picture, marks the current
 * page. It is built only when there is more than one picture. The page listener moves the
 * highlight and uses currentIndex to find the dot to clear.
 */
package com.sdk.charge.photoview.picview;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sdk.charge.R;
import com.sdk.charge.photoview.picview.viewpager.ViewPager;
import com.sdk.charge.photoview.picview.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HLViewPictureActivity extends Activity {
    private ViewPager viewPager;
    public LinearLayout circleGroup;
    /**
     * Index of the dot currently drawn with hldot2. It starts at 0 and is updated only in
     * onItemSelected.
     */
    private int currentIndex = 0;
    private boolean readOnly;
    private int position;
    private ArrayList<String> pictureUrls;
    private ViewPager.OnItemSelectedListener pageListener = new ViewPager.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            try {
                // The condition reduces to: list present, not exactly one picture, and dots
                // already built.
                if (pictureUrls != null && (pictureUrls == null || pictureUrls.size() != 1) && circleGroup != null && circleGroup.getChildCount() > 0) {
                    // Maps a pager position onto a dot. For example, with 4 pictures position 6
                    // becomes dot 2.
                    position = position % pictureUrls.size();

                    ImageView imageView = (ImageView) circleGroup.getChildAt(currentIndex);
                    if (imageView != null)
                        imageView.setImageResource(R.drawable.hldot1);
                    imageView = (ImageView) circleGroup.getChildAt(position);
                    if (imageView != null)
                        imageView.setImageResource(R.drawable.hldot2);
                    currentIndex = position;
                }
            } catch (Exception e) {
            }
        }
    };

    private void addDots() {
        // The loop adds nothing when the list is null or holds one picture. With 3 URLs and
        // position 1 it adds hldot1, hldot2, hldot1.
        for (int i = 0; pictureUrls != null && (pictureUrls == null
                || pictureUrls.size() != 1) && i < pictureUrls.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            if (i == position) {
                imageView.setImageResource(R.drawable.hldot2);
            } else {
                imageView.setImageResource(R.drawable.hldot1);
            }
            // 10 px of left padding spaces the dots; the first dot also gets it.
            imageView.setPadding(10, 0, 0, 0);
            circleGroup.addView(imageView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpicture);
        viewPager = (ViewPager) findViewById(R.id.pager);
        circleGroup = (LinearLayout) findViewById(R.id.circleGroy);
        // PictureAdapter.getCount calls urls.size() without a null check, so this extra is needed
        // once the pager queries the count.
        pictureUrls = getIntent().getStringArrayListExtra("pictureUrl");
        position = getIntent().getIntExtra("position", 0);
        // Dots are built before the listener exists, so the start position is highlighted here
        // directly.
        addDots();

        PictureAdapter adapter = new PictureAdapter(pictureUrls);
        viewPager.setAdapter(adapter);
        viewPager.setOnItemSelectedListener(pageListener);
        viewPager.setSelection(position);
    }

    /**
     * Adapts the URL list to the custom ViewPager. A new page view is inflated only when none is
     * recycled, and its holder rides on the view's tag.
     */
    public class PictureAdapter implements ViewPagerAdapter
    {
        private List<String> urls;

        public PictureAdapter(List<String> urls)
        {
            this.urls = urls;
        }

        @Override
        public int getCount()
        {
            return urls.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container)
        {
            PictureViewHolder pictureViewHolder;

            if (convertView == null)
            {
                convertView = LayoutInflater.from(HLViewPictureActivity.this).inflate(R.layout.item_pager_image, container, false);
                pictureViewHolder = new PictureViewHolder(convertView);
            }

            // Out-of-range positions get the view back without loading an image.
            if (position < urls.size())
            {
                // This reads the holder from the tag for new and recycled views alike, which
                // relies on the holder constructor calling setTag.
                pictureViewHolder = (PictureViewHolder) convertView.getTag();
                // The save button is hidden on every bind, whatever readOnly is.
                pictureViewHolder.saveButton.setVisibility(View.GONE);
                // This loads from the activity's pictureUrls, not the adapter's urls field;
                // onCreate passes the same list to both.
                Glide.with(HLViewPictureActivity.this).load(pictureUrls.get(position)).into(pictureViewHolder.photoView);
                if (!readOnly)
                {
                    pictureViewHolder.saveButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Caches the page's PhotoView and save button so recycled pages skip the findViewById
         * calls.
         */
        private class PictureViewHolder
        {
            public PhotoView photoView;
            public TextView saveButton;

            public PictureViewHolder(View view)
            {
                photoView = (PhotoView) view.findViewById(R.id.image);
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
                saveButton = (TextView) view.findViewById(R.id.tvSaveAlbum);
                view.setTag(this);
            }
        }
    }
}
