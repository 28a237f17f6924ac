/*
 * Shows a list of camera cards, each playing its stream live inside the card through an AliPlayer
 * drawn onto a SurfaceView. Each bind releases the holder's previous player, builds a new one from
 * the row's streamUrl and attaches a SurfaceHolder.Callback that follows the surface's lifecycle.
 * The player and callback are stored as a Pair in the item view's tag under R.id.scannerView,
 * which is how onViewRecycled later finds them to release. Tapping the video area passes the
 * stream URL to onPlayVideo.
 */
package com.jallaza.glinx.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.source.UrlSource
import com.blankj.utilcode.util.ScreenUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.base.BaseViewHolder
import com.jallaza.glinx.databinding.ItemCameraCardBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.utils.TextureUtils
import com.jallaza.glinx.vehicle.data.response.MediaPlayRsp

class MyRealTimeCameraAdapter(
    private val context: Context,
    private val list : List<MediaPlayRsp>,
    private val onPlayVideo: (streamUrl: String) -> Unit,
) : RecyclerView.Adapter<BaseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = DataBindingUtil.inflate<ItemCameraCardBinding>(
            LayoutInflater.from(context),
            R.layout.item_camera_card, parent, false
        ).root
        return BaseViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val itemView = holder.getViewBinding(ItemCameraCardBinding::class.java)
        if(list[position] != null){

            // A null streamUrl makes the tap do nothing; otherwise the URL goes to onPlayVideo.
            itemView?.videoLayout?.setOnClickWithTimeInterval {
                list[position].streamUrl?.let {
                    onPlayVideo(it)
                }
            }

            itemView?.cameraName?.text = list[position].name

            // A new player is created, prepared and started on every bind. The holder's earlier
            // player and its surface callback are released first, as when the holder is recycled.
            onViewRecycled(holder)
            val player = AliPlayerFactory.createAliPlayer(context)
            val source =  UrlSource()
            source.uri = list[position].streamUrl

            player.setDataSource(source)
            // The source must be set before prepare, and prepare is called before start below.
            player.prepare()

            itemView?.scannerView.let {

                // The cast requires scannerView to exist and be a SurfaceView; a null binding or
                // view makes it throw.
                val surfaceView = (it ?: null) as SurfaceView
                // The player draws only while the surface exists. The display is set when the
                // surface is created, redrawn on a size change and cleared when the surface is
                // destroyed.
                val callback = object : SurfaceHolder.Callback {
                    override fun surfaceCreated(holder: SurfaceHolder) {
                        player.setDisplay(holder)
                    }

                    override fun surfaceChanged(
                        holder: SurfaceHolder,
                        format: Int,
                        width: Int,
                        height: Int
                    ) {
                        player.redraw()
                    }

                    override fun surfaceDestroyed(holder: SurfaceHolder) {
                        player.setDisplay(null)
                    }
                }
                surfaceView.holder.addCallback(callback)
                // release and removeCallback need these exact instances, so both are kept together
                // under the same tag key that onViewRecycled reads.
                holder.itemView.setTag(R.id.scannerView, player to callback)

                // 绘制圆角
                surfaceView.outlineProvider = TextureUtils(15f)
                // The outline provider clips the view only when clipToOutline is true.
                surfaceView.clipToOutline = true

                val width = ScreenUtils.getScreenWidth()
                // The values are in pixels: full screen width and a fixed height of 600.
                val params =ConstraintLayout.LayoutParams(width,600) // 设置您期望的宽度和高度
                surfaceView.layoutParams = params
            }
            // Playback starts only after the surface callback is registered, so the display can
            // attach when the surface is created.
            player.start()
        }

    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        // A missing tag means no player is attached, so the method returns without doing anything.
        val (player, callback) = holder.itemView.getTag(R.id.scannerView) as? Pair<*, *> ?: return
        (player as AliPlayer).release()
        holder.getViewBinding(ItemCameraCardBinding::class.java)?.scannerView?.holder?.removeCallback(callback as SurfaceHolder.Callback)
        // Clearing the tag makes a second call, such as the one made on rebind, return early
        // instead of releasing twice.
        holder.itemView.setTag(R.id.scannerView, null)
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
