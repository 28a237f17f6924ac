/*
 * Shows the media picked for a post as a three-column grid and edits the caller's mediaPaths list
 * in place. Each BaseRecyclerBean has a viewType: 0 is the add tile, 1 is a picture and 2 is a
 * video. Tapping the add tile opens a bottom dialog, which requests permissions and then launches
 * the camera, the gallery or PostingVideoActivity. Picker results are written into mediaPaths,
 * followed by notifyDataSetChanged. Pictures and videos are kept apart: picture actions are
 * refused while a video is present, and video actions are refused while a picture is present.
 */
package com.jallaza.glinx.home.ui.adapter

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.jallaza.glinx.R
import com.jallaza.glinx.base.BaseRecyclerBean
import com.jallaza.glinx.base.BaseViewHolder
import com.jallaza.glinx.databinding.DialogPostsSelectBinding
import com.jallaza.glinx.databinding.ItemPostingMediaBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.home.data.PostingRequestBody
import com.jallaza.glinx.home.data.response.ImageRsp
import com.jallaza.glinx.home.ui.PostingVideoActivity
import com.jallaza.glinx.utils.GlideEngine
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.widget.PostingPermissionDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.tools.DateUtils
import java.io.File

/**
 * context is cast to AppCompatActivity by every picker, settings and activity-launch path, so it
 * must be an activity. mediaPaths belongs to the caller; this adapter adds, removes and clears its
 * entries directly.
 */
class PostsMediaAdapter(val context: Context, val mediaPaths: ObservableArrayList<BaseRecyclerBean>) :
    RecyclerView.Adapter<BaseViewHolder>()  {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val v = DataBindingUtil.inflate<ItemPostingMediaBinding>(
            LayoutInflater.from(context),
            R.layout.item_posting_media,
            parent,
            false
        ).root
        // All view types inflate the same item layout; the viewType is only passed on to the
        // holder.
        return BaseViewHolder(v, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val mediaPath = mediaPaths[position]
        // three items per row
        val photoWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(54f)) / 3
        val layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(photoWidth, photoWidth)
        holder.getViewBinding(ItemPostingMediaBinding::class.java)?.apply {
            ivSelect?.layoutParams = layoutParams

            // Only the add tile reacts to a tap; tapping a picture or video cell does nothing.
            ivSelect?.setOnClickWithTimeInterval {
                if (mediaPath.viewType == 0) {
                    showSelectDialog()
                }
            }

            ivDelete.setOnClickWithTimeInterval {
                if (mediaPath.viewType != 0) {
                    // This uses the position from the last bind. That stays correct because every
                    // change made in this class ends with notifyDataSetChanged, which rebinds all
                    // rows.
                    mediaPaths.removeAt(position)
                    // Deleting the only video leaves the list empty, because a video replaces the
                    // add tile. In that case the add tile is put back as the only entry.
                    if (mediaPaths.isEmpty()) {
                        val selectBean = BaseRecyclerBean()
                        selectBean.viewType = 0
                        mediaPaths.add(0, selectBean)
                    }
                    // A full grid of 9 pictures has no add tile. After deleting one, the remaining
                    // 8 pictures get an add tile appended at the end.
                    if (hasPicture() && !hasAdd()) {
                        val selectBean = BaseRecyclerBean()
                        selectBean.viewType = 0
                        mediaPaths.add(mediaPaths.size, selectBean)
                    }
                    notifyDataSetChanged()
                }
            }

            ivDelete.visibility = when (mediaPath.viewType != 0) {
                true -> View.VISIBLE
                else -> View.GONE
            }

            tvDuration.visibility = when (mediaPath.viewType == 2) {
                true -> View.VISIBLE
                else -> View.GONE
            }

            // A String content is a local file path set by the pickers below. Any other content is
            // treated as ImageRsp for pictures or PostingRequestBody.Video for videos.
            when (mediaPath.viewType) {
                1 -> {
                    if (mediaPath.content is String) {
                        ivSelect?.let {
                            Glide.with(context)
                                .load(mediaPath.content)
                                .into(it)
                        }
                    } else {
                        ivSelect?.let {
                            Glide.with(context)
                                .load((mediaPath.content as ImageRsp).image)
                                .error(R.mipmap.posts_error).into(it)
                        }
                    }
                }
                2 -> {
                    if (mediaPath.content is String) {
                        // For a local video path, the first frame and the duration are read
                        // synchronously during the bind.
                        setVideoInfo(this, mediaPath.content as String)
                    } else if (mediaPath.content is PostingRequestBody.Video) {
                        val video = mediaPath.content as PostingRequestBody.Video
                        this.ivSelect?.let {
                            Glide.with(context).asBitmap().load(video.thumbnailUrl)
                                .error(R.mipmap.posts_error).into(it)
                        }
                        video.duration?.let {
                            // The duration string is parsed as a Long, and an unparsable value
                            // shows as 0.
                            tvDuration.text = DateUtils.formatDurationTime(video.duration?.toLongOrNull()?:0L)
                        }
                    }
                }

                else -> {

                }
            }
        }
    }

    override fun getItemCount() = mediaPaths.size


    /**
     * The view type comes straight from the bean, so it matches the 0/1/2 cases used in
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return mediaPaths[position].viewType
    }

    /**
     * Builds a bottom-sheet style dialog with four choices and a cancel button. The dialog is
     * dismissed as soon as the permission request starts, without waiting for the user's answer.
     */
    private fun showSelectDialog() {
        val dialog: Dialog = Dialog(context, R.style.dialog_bottom)
        val binding: DialogPostsSelectBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_posts_select, null, false
        )
        binding.llTakePhoto.setOnClickWithTimeInterval {
            // Taking a photo is refused with a toast while a video is in the list.
            if (!hasVideo()) {
                getCameraPermission{
                    takeImg()
                }
                dialog.dismiss()
            } else {
                MyToasts.show(context.resources.getString(R.string.posts_tips_upload))
            }
        }
        binding.llTakeVideo.setOnClickWithTimeInterval {
            // Recording a video is refused while any picture is in the list. Recording also needs
            // audio and camera access.
            if (!hasPicture()) {
                getVideoPermission{
                    takeVideo()
                }
                dialog.dismiss()
            } else {
                MyToasts.show(context.resources.getString(R.string.posts_tips_upload))
            }

        }
        binding.llSelectAlbum.setOnClickWithTimeInterval {
            // Picking from the album follows the same rule as taking a photo: it is blocked by an
            // existing video.
            if (!hasVideo()) {
                getFilePermission{
                    selectImg()
                }
                dialog.dismiss()
            } else {
                MyToasts.show(context.resources.getString(R.string.posts_tips_upload))
            }
        }
        binding.llSelectVideo.setOnClickWithTimeInterval {
            if (!hasPicture()) {
                getFilePermission{
                    selectVideo()
                }
                dialog.dismiss()
            } else {
                MyToasts.show(context.resources.getString(R.string.posts_tips_upload))
            }
        }
        binding.llCancel.setOnClickWithTimeInterval { dialog.dismiss() }
        // The dialog is anchored to the bottom and stretched to the full screen width by the
        // layout params below.
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
        dialog.setContentView(
            binding.root, ViewGroup.LayoutParams(
                context.resources.displayMetrics.widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        dialog.show()
    }

    /**
     * Takes a single camera shot with cropping disabled and adds it as a picture.
     */
    private fun takeImg() {
        PictureSelector.create(context as AppCompatActivity)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isEnableCrop(false)
            .selectionMode(PictureConfig.SINGLE)
            .isCropDragSmoothToCenter(true)
            .withAspectRatio(2, 1)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: MutableList<LocalMedia?>) {
                    for (media in result) {
                        try {
                            val bean = BaseRecyclerBean()
                            bean.viewType = 1
                            bean.content = media?.realPath
                            // The new picture goes just before the trailing add tile. Example:
                            // [p1, p2, add] has size 3, so it is inserted at index 2, giving [p1,
                            // p2, new, add].
                            mediaPaths.add(if (mediaPaths.size == 1) 0 else mediaPaths.size - 1, bean)
                            // This caps the list at 9 by dropping entries from the end. Example:
                            // [8 pictures, add] plus one more becomes 10 entries, the add tile is
                            // removed, and 9 pictures remain.
                            while (mediaPaths.size > 9) {
                                mediaPaths.removeAt(mediaPaths.size - 1)
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // Exceptions inside the loop are swallowed, so a failed item is skipped while
                    // the rest are still added.
                    notifyDataSetChanged()
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * The recorded video is not handled here. The activity receives it in its own onActivityResult
     * under request code 10003.
     */
    private fun takeVideo() {
        (context as AppCompatActivity).startActivityForResult(Intent(context, PostingVideoActivity::class.java), 10003)
    }

    /**
     * Opens a multi-select image gallery limited to the free slots. With 3 pictures already
     * present, up to 6 more can be picked.
     */
    private fun selectImg() {
        PictureSelector.create(context as AppCompatActivity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isEnableCrop(false)
            .isCamera(false)
            .maxSelectNum(canSelectNum())
            .isCropDragSmoothToCenter(true)
            .withAspectRatio(3, 2)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: MutableList<LocalMedia?>) {
                    for (media in result) {
                        try {

                            val bean = BaseRecyclerBean()
                            bean.viewType = 1
                            bean.content = media?.realPath
                            // This uses the same insert-before-add-tile and trim-to-9 rule as
                            // takeImg.
                            mediaPaths.add(if (mediaPaths.size == 1) 0 else mediaPaths.size - 1, bean)
                            while (mediaPaths.size > 9) {
                                mediaPaths.removeAt(mediaPaths.size - 1)
                            }
                        } catch (e: Exception) {
                        }
                    }
                    notifyDataSetChanged()
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Picks one video from the gallery. A video that passes the size check replaces the whole
     * list, including the add tile.
     */
    private fun selectVideo() {
        PictureSelector.create(context as AppCompatActivity)
            .openGallery(PictureMimeType.ofVideo())
            .imageEngine(GlideEngine.createGlideEngine())
            .isEnableCrop(true)
            .isCamera(false)
            .selectionMode(PictureConfig.SINGLE)
            .isCropDragSmoothToCenter(true)
            .withAspectRatio(3, 2)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: MutableList<LocalMedia?>) {
                    for (media in result) {
                        try {

                            // videos larger than 50 MB are rejected
                            if (result[0]?.realPath?.isNotEmpty() == true && File(result[0]?.realPath!!).length() <= 52428800L) {
                                // Clearing the list first means the grid shows only the video,
                                // which also disables further adding until the video is deleted.
                                mediaPaths.clear()
                                val bean = BaseRecyclerBean()
                                bean.viewType = 2
                                bean.content = media?.realPath
                                mediaPaths.add(bean)
                            } else {
                                MyToasts.show((context as AppCompatActivity).resources.getString(R.string.posts_tips_video_size))
                                // An oversized video leaves the whole callback after the toast.
                                // The list is left untouched and no notify happens.
                                return
                            }
                        } catch (e: Exception) {
                        }
                        // Here the notify runs inside the loop, once per result item.
                        notifyDataSetChanged()
                    }
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Counts the free picture slots as 9 minus the number of pictures. Add tiles and videos are
     * not counted, so with no pictures the result is 9.
     */
    private fun canSelectNum(): Int {
        var count = 9
        for (content in mediaPaths) {
            if (content.viewType == 1) {
                count--
            }
        }
        return count
    }

    /**
     * Reads a frame bitmap and the duration in milliseconds from a local video file. Any exception
     * is printed and swallowed, which skips release() on that path. Nothing is drawn when the
     * holder is null, and the duration is only shown when the metadata is present.
     */
    private fun setVideoInfo(holder: ItemPostingMediaBinding?, url: String) {
        try {
            val mmr = MediaMetadataRetriever()
            mmr.setDataSource(File(url).absolutePath)
            var bmp = mmr.frameAtTime // 获得视频第一帧
            var duration: String? = null
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) // 播放时长单位为毫秒
            //返回总的播放时间，以毫秒为单位
            if (holder != null) {
                if (duration!=null) {
                    holder.tvDuration.text = DateUtils.formatDurationTime(duration?.toLongOrNull()?:0L)
                }
                if (bmp != null) {
                    Glide.with(context)
                        .asBitmap()
                        .load(bmp)
                        .into(holder.ivSelect!!)
                }
            }
            mmr.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true if any entry is a video. The dialog uses this to block picture actions.
     */
    fun hasVideo(): Boolean {
        for (content in mediaPaths) {
            if (content.viewType == 2) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true if any entry is a picture. It blocks video actions and also decides whether a
     * deleted picture needs the add tile restored.
     */
    fun hasPicture(): Boolean {
        for (content in mediaPaths) {
            if (content.viewType == 1) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true if an add tile is present, so a second one is never appended after a delete.
     */
    fun hasAdd(): Boolean {
        for (content in mediaPaths) {
            if (content.viewType == 0) {
                return true
            }
        }
        return false
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE and runs success only on grant. Both the rationale path and
     * the denial path go to permissionDenied.
     */
    fun getFilePermission(success: () -> Unit) {
        PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE)
            .rationale { _, _ ->
                permissionDenied()
            }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    success()
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    permissionDenied()
                }
            })
            .request()
    }

    /**
     * Asks for CAMERA alone. success runs only when it is granted; otherwise
     * permissionCameraDenied handles the refusal.
     */
    fun getCameraPermission(success: () -> Unit) {
        PermissionUtils.permission(Manifest.permission.CAMERA)
            .rationale { _, _ ->
                permissionCameraDenied()
            }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    success()
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    permissionCameraDenied()
                }
            })
            .request()
    }

    /**
     * Requests RECORD_AUDIO and CAMERA together, but every branch only checks CAMERA. Recording
     * therefore proceeds even when audio is refused, and stops only without the camera.
     */
    fun getVideoPermission(success: () -> Unit) {
        PermissionUtils.permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            .rationale { _, _ ->
                if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                    success()
                } else{
                    permissionCameraDenied()
                }
            }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                        success()
                    } else {
                        permissionCameraDenied()
                    }
                }


                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                        success()
                    } else {
                        permissionCameraDenied()
                    }
                }

            })
            .request()
    }

    /**
     * The first refusal only shows a toast and stores a SharedPreferences flag under the key
     * "not_first_canmera_permission". Every later refusal shows PostingPermissionDialog instead.
     */
    private fun permissionCameraDenied() {
        if (!SPUtils.getInstance().getBoolean("not_first_canmera_permission")) {
            SPUtils.getInstance().put("not_first_canmera_permission", true)
            MyToasts.show(context.getString(R.string.posts_first_camera_permission))
        } else {
            val builder = PostingPermissionDialog.Builder(context, true)
                .setOnLeftClickListener_2(object : PostingPermissionDialog.OnLeftClickListener {
                    override fun onClick(dialog: PostingPermissionDialog, result: String?) {
                        dialog.dismiss()
                    }
                })
                .setOnRightClickListener_2(object : PostingPermissionDialog.OnRightClickListener {
                    // The right button opens this app's system settings page so the user can grant
                    // the permission by hand.
                    override fun onClick(dialog: PostingPermissionDialog, result: String?) {
                        (context as AppCompatActivity).startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent((context as AppCompatActivity).packageName))
                        dialog.dismiss()
                    }
                })

            builder.create().show()
        }

    }

    /**
     * Works the same way as permissionCameraDenied, but uses its own flag
     * "not_first_file_permission", its own toast text and false as the builder's second argument.
     */
    private fun permissionDenied() {
        if (!SPUtils.getInstance().getBoolean("not_first_file_permission")) {
            SPUtils.getInstance().put("not_first_file_permission", true)
            MyToasts.show(context.getString(R.string.posts_first_file_permission))
        } else {

            val builder = PostingPermissionDialog.Builder(context, false)
                .setOnLeftClickListener_2(object : PostingPermissionDialog.OnLeftClickListener {
                    override fun onClick(dialog: PostingPermissionDialog, result: String?) {
                        dialog.dismiss()
                    }
                })
                .setOnRightClickListener_2(object : PostingPermissionDialog.OnRightClickListener {
                    // The settings shortcut is the same one used for the camera dialog.
                    override fun onClick(dialog: PostingPermissionDialog, result: String?) {
                        (context as AppCompatActivity).startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent((context as AppCompatActivity).packageName))
                        dialog.dismiss()
                    }
                })

            builder.create().show()
        }

    }

}
