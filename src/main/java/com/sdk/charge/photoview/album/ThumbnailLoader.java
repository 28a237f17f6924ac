/*
 * Loads MediaStore thumbnails into ImageViews in the background, one at a time on AsyncTask's
 * serial executor, and caches the results as soft references keyed by image id. Each pending view
 * gets an AsyncDrawable placeholder that points weakly back to its LoadTask. That link lets a
 * recycled view cancel its stale task and lets a finished task check that the view still expects
 * it. Tasks block on a shared lock while the loader is paused, and setPaused(false) or setExiting
 * wakes them. Results are rotated by EXIF orientation, stored in the cache and faded in.
 */
package com.sdk.charge.photoview.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ThumbnailLoader
{
    private final ContentResolver contentResolver;
    private final BitmapFactory.Options options;
    /**
     * Soft references let the collector clear bitmaps under memory pressure; entries are never
     * removed, and one whose referent is gone is simply reloaded.
     */
    private final HashMap<Long, SoftReference<BitmapDrawable>> cache;
    private Bitmap placeholder;
    private boolean exiting;
    private boolean paused;
    /**
     * Guards paused and is the monitor that waiting tasks sleep on.
     */
    private final Object lock;
    protected final Resources resources;
    /**
     * Returns a task only while the view still shows an AsyncDrawable; once fadeIn swaps in a
     * TransitionDrawable, this gives null.
     */
    private static LoadTask getLoadTask(ImageView imageView)
    {
        if (imageView != null)
        {
            Drawable drawable = imageView.getDrawable();
            if ((drawable instanceof AsyncDrawable))
            {
                AsyncDrawable asyncDrawable = (AsyncDrawable)drawable;
                return asyncDrawable.getTask();
            }
        }
        return null;
    }

    private static class AsyncDrawable
            extends BitmapDrawable
    {
        /**
         * A weak reference keeps the placeholder from holding a finished task alive.
         */
        private final WeakReference<ThumbnailLoader.LoadTask> taskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, ThumbnailLoader.LoadTask task)
        {
            super(res, bitmap);
            this.taskReference = new WeakReference(task);
        }

        public ThumbnailLoader.LoadTask getTask()
        {
            return (ThumbnailLoader.LoadTask)this.taskReference.get();
        }
    }

    /**
     * Returns false when the view's task already targets the same id, so no duplicate load starts;
     * otherwise it cancels the old task with interruption and returns true, as it also does when
     * there is no task.
     */
    private static boolean cancelPotentialWork(long imageId, ImageView imageView)
    {
        LoadTask task = getLoadTask(imageView);
        if (task != null)
        {
            if (task.id == imageId) {
                return false;
            }
            task.cancel(true);
        }
        return true;
    }

    public ThumbnailLoader(Activity activity)
    {
        this.exiting = false;
        this.paused = false;
        this.lock = new Object();

        this.cache = new HashMap();

        this.resources = activity.getResources();
        this.contentResolver = activity.getContentResolver();


        this.options = new BitmapFactory.Options();
        // Passed to getThumbnail to ask the decoder to downsample the thumbnail and save memory.
        this.options.inSampleSize = 3;
    }

    /**
     * Cross-fades from a transparent layer to the loaded image over 200 ms.
     */
    private void fadeIn(ImageView imageView, Drawable drawable)
    {
        Drawable[] arrayDrawable = new Drawable[2];
        arrayDrawable[0] = new ColorDrawable(Color.parseColor("#00000000"));
        arrayDrawable[1] = drawable;
        TransitionDrawable transitionDrawable = new TransitionDrawable(arrayDrawable);
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(200);
    }

    /**
     * Maps the EXIF tags for 90, 180 and 270 degrees to those angles; every other tag, flips
     * included, and any read failure give 0.
     */
    public int getExifRotation(String imgPath) {
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int digree = 0;
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
            return digree;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Builds a new bitmap through a rotation matrix with filtering on.
     */
    public Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return resizedBitmap;
    }

    /**
     * A cache hit is shown at once; a miss, or a cleared soft reference, starts a new load unless
     * that view is already loading this id. Exceptions are swallowed, so the view keeps whatever
     * it showed before.
     */
    public void displayThumbnail(long imageId, ImageView imageView,String imgPath)
    {
        try
        {
            BitmapDrawable bitmapDrawable = null;
            if (this.cache.containsKey(imageId)) {
                SoftReference bitmapSoftReference = (SoftReference)this.cache.get(imageId);
                bitmapDrawable = (BitmapDrawable)bitmapSoftReference.get();
            }
            if (bitmapDrawable != null) {
                imageView.setImageDrawable(bitmapDrawable);
            } else if (cancelPotentialWork(imageId, imageView)) {
                // fromFile is false, so the MediaStore thumbnail is used and imgPath serves only
                // for the EXIF rotation.
                ThumbnailLoader.LoadTask loadTask = new ThumbnailLoader.LoadTask(imageView,imgPath,false);
                // Uses the current placeholder, so setPlaceholder should run before the first
                // call.
                AsyncDrawable asyncDrawable = new AsyncDrawable(this.resources, this.placeholder, loadTask);
                imageView.setImageDrawable(asyncDrawable);
                // The serial executor runs one task at a time in order, so a paused task holds
                // back all tasks queued behind it.
                loadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Long[] { Long.valueOf(imageId) });
            }
        }
        catch (Exception e)
        {

        }
    }

    public void setPlaceholder(Bitmap placeholder)
    {
        this.placeholder = placeholder;
    }

    /**
     * Unpausing as well wakes blocked tasks, which then see exiting and skip decoding.
     */
    public void setExiting(boolean exiting)
    {
        this.exiting = exiting;
        setPaused(false);
    }

    public void setPaused(boolean paused)
    {
        synchronized (this.lock)
        {
            this.paused = paused;
            // Pausing only sets the flag, and a task already past its wait keeps going; only
            // unpausing notifies.
            if (!paused) {
                this.lock.notifyAll();
            }
        }
    }

    private class LoadTask
            extends AsyncTask<Long, Void, BitmapDrawable>
    {
        private WeakReference<ImageView> imageViewRef;
        private long id;
        private boolean fromFile;
        private String path;

        public LoadTask(ImageView imageView,String imgPath, boolean fromFile)
        {
            this.path = imgPath;
            this.imageViewRef = new WeakReference(imageView);
            this.fromFile = fromFile;
        }

        /**
         * Gives the view only if it still exists and its placeholder points to this task;
         * otherwise the view has been rebound or collected.
         */
        private ImageView getAttachedView()
        {
            ImageView imageView = (ImageView)this.imageViewRef.get();
            if (this == ThumbnailLoader.getLoadTask(imageView)) {
                return imageView;
            }
            return null;
        }

        protected BitmapDrawable doInBackground(Long... params)
        {
            Bitmap bitmap = null;
            this.id = params[0].longValue();
            BitmapDrawable bitmapDrawable = null;
            synchronized (ThumbnailLoader.this.lock)
            {
                // The loop checks the flag again after each wakeup; cancel(true) interrupts wait,
                // the exception is swallowed, and isCancelled then ends the loop.
                while ((ThumbnailLoader.this.paused) && (!isCancelled())) {
                    try
                    {
                        ThumbnailLoader.this.lock.wait();
                    }
                    catch (InterruptedException localInterruptedException) {}
                }
            }
            // Cancellation, a detached view or exiting leaves bitmap null, so nothing is cached
            // and null is returned; fromFile chooses which one of the two branches can run.
            if ((ThumbnailLoader.this.cache != null) && (!isCancelled()) && (getAttachedView() != null) && (!ThumbnailLoader.this.exiting)&& (!this.fromFile)) {
                // Kind 1 is MINI_KIND, decoded with the shared subsampling options.
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(ThumbnailLoader.this.contentResolver, this.id, 1, ThumbnailLoader.this.options);
            }
            if ((ThumbnailLoader.this.cache != null) && (!isCancelled()) && (getAttachedView() != null) && (!ThumbnailLoader.this.exiting)&& this.fromFile) {
                bitmap = BitmapUtils.decodeFile(path);
            }
            if (bitmap != null)
            {
                // Rotation needs a path, and the rotated bitmap is used unless rotateBitmap
                // returns null.
                if(!TextUtils.isEmpty(this.path)) {
                    int digree = ThumbnailLoader.this.getExifRotation(this.path);
                    Bitmap bitmapResult = ThumbnailLoader.this.rotateBitmap(digree, bitmap);
                    bitmapDrawable = new BitmapDrawable(ThumbnailLoader.this.resources, bitmapResult!=null?bitmapResult:bitmap);
                }else{
                    bitmapDrawable = new BitmapDrawable(ThumbnailLoader.this.resources, bitmap);
                }
                // The rotated drawable is cached, so later hits skip the EXIF read and the
                // rotation.
                ThumbnailLoader.this.cache.put(Long.valueOf(this.id), new SoftReference(bitmapDrawable));
            }
            return bitmapDrawable;
        }

        protected void onCancelled(BitmapDrawable drawable)
        {
            super.onCancelled(drawable);
            // Wakes other waiting tasks so they check their own state again after this one ends.
            synchronized (ThumbnailLoader.this.lock)
            {
                ThumbnailLoader.this.lock.notifyAll();
            }
        }

        protected void onPostExecute(BitmapDrawable bitmapDrawable)
        {
            // A cancelled or exiting task shows nothing, although its drawable may already be
            // cached.
            if ((isCancelled()) || (ThumbnailLoader.this.exiting)) {
                bitmapDrawable = null;
            }
            ImageView imageView = getAttachedView();
            // Fades in only when the view is still bound to this task, so a recycled cell never
            // shows another image.
            if ((bitmapDrawable != null) && (imageView != null)) {
                ThumbnailLoader.this.fadeIn(imageView, bitmapDrawable);
            }
        }
    }
}
