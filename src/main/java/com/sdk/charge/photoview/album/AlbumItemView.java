/*
 * A grid cell that inflates list_album_gridview_item into itself and exposes its photo image and
 * selection icon. It implements Checkable by storing the flag and swapping the icon between the
 * selected and unselected drawables. The icon can be hidden at construction, but the field still
 * refers to it and setChecked keeps updating its drawable.
 */
package com.sdk.charge.photoview.album;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sdk.charge.R;

public class AlbumItemView extends RelativeLayout implements Checkable {

    private Context context;
    
    private ImageView imageView;

    private ImageView select;

    private boolean checked;

    /**
     * hideSelect is unboxed by the if below, so passing null throws.
     */
    public AlbumItemView(Context context, AttributeSet attrs, int defStyle,Boolean hideSelect) {
        super(context, attrs, defStyle);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.list_album_gridview_item, this);

        // Hiding uses GONE, so the icon takes no space in the layout.
        if(hideSelect){
            (( ImageView ) this.findViewById(R.id.photo_select)).setVisibility(View.GONE);
        }

        //找到 view
        imageView = (ImageView) findViewById(R.id.photo_img_view);
        select = (ImageView) findViewById(R.id.photo_select);
    }

    /**
     * Code-only constructor: no XML attributes and default style 0.
     */
    public AlbumItemView(Context context,Boolean hideSelect) {
        this(context, null, 0,hideSelect);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView getSelect() {
        return select;
    }

    public void setSelect(ImageView select) {
        this.select = select;
    }


    /**
     * 选择图标 改变
     * @param checked 是否选中
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        System.out.println(checked);
        //根据选中状态切换图标
        Resources resources = getResources();
        // The drawable is re-fetched from resources on every call rather than cached.
        select.setImageDrawable(checked ? resources.getDrawable(R.drawable.hl_image_selected_icon) : resources.getDrawable(R.drawable.hl_image_unselected_icon));
    }

    /**
     * Sets the background, not the image source, so a bitmap loaded into the image view draws over
     * it; skipped when the view was not found.
     */
    public void setImgResID(int resId) {
        if (imageView != null) imageView.setBackgroundResource(resId);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the icon changes along with the flag.
        setChecked(!checked);
    }

}
