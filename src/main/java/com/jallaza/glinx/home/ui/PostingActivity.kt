/*
 * Edits and submits a post made of rich text, inline topic links, images or a single video, a
 * location and a channel list. onCreate reads the launch extras and then takes one of three paths:
 * it loads an existing post or the saved draft through PostingViewModel, or it inserts a topic
 * handed in by the caller. A loaded body refills the editor, the media grid and the channel chips.
 * A TextWatcher keeps each topic's start offset in topicData in step with every insert and delete,
 * and it hands off to addTopics and fetchAddTopics through the shared addTopic and deleteTopic
 * flags. request gathers everything into a PostingRequestBody, uploads local files first when
 * there are any, and then publishes or saves a draft.
 */
package com.jallaza.glinx.home.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.base.BaseRecyclerBean
import com.jallaza.glinx.common.view.data.response.SelectChannelRsp
import com.jallaza.glinx.common.view.data.response.SelectLocationRsp
import com.jallaza.glinx.common.view.popout.SelectChannelDialog
import com.jallaza.glinx.common.view.popout.SelectLocationDialog
import com.jallaza.glinx.common.view.popout.SelectTopicDialog
import com.jallaza.glinx.common.view.vm.SearchChannelViewModel
import com.jallaza.glinx.databinding.ActivityPostingBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.home.data.PostingRequestBody
import com.jallaza.glinx.home.data.PostingTopicData
import com.jallaza.glinx.home.data.response.ImageRsp
import com.jallaza.glinx.home.ui.adapter.PostsMediaAdapter
import com.jallaza.glinx.home.vm.PostingViewModel
import com.jallaza.glinx.utils.FileUtils
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.UmengEvent
import com.jallaza.glinx.widget.PostingBackDialog
import com.jallaza.glinx.widget.PostingLoginDialog
import com.luliang.shapeutils.DevShapeUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.wordpress.aztec.AztecContentChangeWatcher
import org.wordpress.aztec.AztecExceptionHandler

/**
 * Owns the editor state: topicData, mediaPaths, selectChannel and channels all change together
 * with the views, and the companion's static fields carry values between onCreate, checkData and
 * request.
 */
class PostingActivity : AppCompatActivity() {

    /**
     * Holds the channels that are currently selected, in the same order as the chips in llChannel;
     * setChannel shows its size, and removeChannelBinding rebuilds channels from it.
     */
    val selectChannel = ArrayList<SelectChannelRsp>()
    /**
     * Set by the location dialog, but request reads the address from the tvAddress text rather
     * than from this field.
     */
    var selectLocationRsp: SelectLocationRsp? = null

    /**
     * 其他页面跳转进入携带话题参数
     */
    private var postingTopicId: String? = null
    private lateinit var postingViewModel: PostingViewModel
    private lateinit var searchChannelViewModel: SearchChannelViewModel
    /**
     * A non-empty id means an existing post is being edited: checkData calls postsDetail instead
     * of loading a draft, and request sends it as the body's id.
     */
    private var postingId: String? = ""
    /**
     * A non-empty title, when no postingId is given, makes checkData insert this topic instead of
     * loading the draft.
     */
    private var postingTopicTitle: String? = ""

    private lateinit var dataBinding: ActivityPostingBinding

    /**
     * Stays null until initRecyclerView runs, so every hasPicture/hasVideo check compares with ==
     * true, and a missing adapter counts as having no media.
     */
    private var adapter: PostsMediaAdapter? = null
    /**
     * Each entry's viewType 1 is an image, whose content is a local path String or an ImageRsp,
     * and viewType 2 is a video, whose content is a local path or a loaded video object. The bean
     * that initRecyclerView appends with default fields stays last, and draft images are inserted
     * ahead of it.
     */
    private val mediaPaths = ObservableArrayList<BaseRecyclerBean>()

    /**
     * Used only as the second argument when formatting the channel label.
     */
    private val CHANNME_MAX_COUNT = 2
    /**
     * Editor text cap in characters: afterTextChanged trims anything past it, and addTopics
     * refuses a topic that would push the length past it.
     */
    val EDITTEXT_MAX_LENGTH = 850

    /**
     * Shown by checkData and request, and hidden by every LiveData success and error callback
     * registered in checkData and initView.
     */
    private val loadingDialog = LoadingDialog.create(supportFragmentManager)

    /**
     * Comma-joined channel ids that request sends as channelId. The dialog path builds it with a
     * leading comma, such as ",3,7", which request strips off.
     */
    var channels = ""
    /**
     * One entry per inline topic link: message is the topic text, startPosition its offset in the
     * editor text, and topicId null for a newly created topic.
     */
    var topicData = ArrayList<PostingTopicData>()
    /**
     * The count from the latest onTextChanged. afterTextChanged reads it to tell a multi-character
     * insert, such as a paste, from a single keystroke.
     */
    private var countChange = 0
    private var loaclString: String? = null
    private var mo = ArrayList<Int>()
    /**
     * Text rebuilt without a removed topic; it is applied later in a posted runnable, after the
     * current change finishes.
     */
    private var newContent: String? = null
    /**
     * Strips link formatting from clipboard text that was pasted after a topic. For each topic,
     * the clipboard text is searched for from the end of the topic onward. For example, with a
     * topic "#car#" at 5 and clipboard "xy" found at 10, the range 10 to 12 loses its link and the
     * clipboard is cleared.
     */
    fun checkPaste() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Returns at once when the clipboard is empty. This also stops the search once a match has
        // cleared the clipboard, so later keystrokes skip this work.
        if (clipboard.text == null || clipboard.text == "") {
            return
        }
        val currentContent = dataBinding.etContent.text
        for (topic in topicData) {
            var srt = topic.message?.let { message ->
                topic.startPosition?.let {
                    currentContent.indexOf(clipboard.text.toString(), it + message.length)
                }
            }
            // An index of -1 (not found) and an index of 0 are both skipped.
            if (srt != null && srt > 0) {
                dataBinding.etContent.linkFormatter.removeLink(srt, srt + clipboard.text.length)
                // Clearing the clipboard means the next call returns early at the empty check
                // instead of unlinking the same range again.
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
            }
            Log.i("http","srt:$srt,,clip:${clipboard.text.length}")
        }
        // With no tracked topics, link formatting is removed from the whole text, so no link
        // survives once every topic is gone.
        if (topicData.isEmpty()) {
            dataBinding.etContent.linkFormatter.removeLink(0, dataBinding.etContent.text.length)
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    var keyUpPaste = false
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        Log.i("http", "onKeyUp:$keyCode")
        // 67 is KeyEvent.KEYCODE_DEL, the delete (backspace) key.
        if (keyCode == 67) {
            keyUpPaste = true
        }

        return super.onKeyUp(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_posting)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        postingViewModel = ViewModelProviders.of(this)[PostingViewModel::class.java]
        searchChannelViewModel = ViewModelProviders.of(this)[SearchChannelViewModel::class.java]
        postingId = intent.getStringExtra(EXTRA_ID) ?: ""
        postingTopicId = intent.getStringExtra(JOIN_TOPIC_ID)
        postingTopicTitle = intent.getStringExtra(JOIN_TOPIC_TITLE) ?: ""
        vin = ""
        onlineMileageStr = ""
        activityId = ""
        // A picture path is present only for launches from addFromQingShang. Its topic extras then
        // replace the join-topic ones, and the picture is added only when the file is non-empty,
        // because File.length() returns 0 for a missing file.
        var path = intent.getStringExtra(QINGSHANG_PIC_PATH)
        if (path != null) {
            postingTopicId = intent.getStringExtra(QINGSHANG_TOPIC_ID)
            postingTopicTitle = intent.getStringExtra(QINGSHANG_TOPIC_TITLE) ?: ""
            if (File(path).length() > 0) {
                mediaPaths.add(
                    BaseRecyclerBean().apply {
                        viewType = 1
                        content = path
                    }
                )
            }
        }
        // checkData registers its observers and starts the load. initRecyclerView then appends the
        // trailing default bean after any picture added above. setChannel(0) shows zero channels
        // until a loaded channel list updates the label.
        checkData()
        checkPostsStatus()
        initView()
        initEditText()
        initRecyclerView()
        setChannel(0)
        // The toolbar back action goes through the same discard-or-save prompt as the system back
        // key.
        dataBinding.btMain.doBack {
            backActivity()
        }

    }

    /**
     * Picks the source of the initial content and registers the observer that applies a loaded
     * post or draft body to every part of the screen.
     */
    private fun checkData() {
        loadingDialog.show()
        // Both error callbacks hide the loading dialog; the second one also shows the message when
        // there is one.
        postingViewModel.draftHistoryLiveData.observerError(
            this,
            { error ->
                loadingDialog.hide()
            },
            { error_msg ->
                error_msg?.let { MyToasts.show(it) }
                loadingDialog.hide()
            })
        // Runs for both postsDetail and draftHistory results, and copies the vin and mileage into
        // the companion's static fields so that request sends them back.
        postingViewModel.draftHistoryLiveData.observe(this) { body ->
            vin = body.vin ?: ""
            onlineMileageStr = body.onlineMileage ?: ""
            if (!body.channelId.isNullOrEmpty())
                // Fetches channels with arguments 10 and 0. A saved id that is missing from the
                // returned records gets no chip.
                searchChannelViewModel.getChannelList(10, 0)
            // The observer is registered on each body emission. It keeps only the records whose id
            // appears in the comma-separated channelId and builds a chip for each match.
            searchChannelViewModel.channelList.observe(this) {
                val split = body.channelId?.split(",")
                val newList = ArrayList<SelectChannelRsp>()
                it?.records?.forEach { oldData ->
                    split?.forEach { id ->
                        if (id == oldData.id) newList.add(oldData)
                    }
                }

                newList.forEachIndexed { index, rsp ->
                    val (layout, params) = initChannelView(newList, index)
                    dataBinding.llChannel.addView(layout, params)
                    removeChannelBinding(layout, rsp.id ?: "")
                }
                selectChannel.addAll(newList)

                // The label counts the saved ids, not the matched records. For example, "3,7"
                // shows 2 even if only one record matched.
                setChannel(split?.size ?: 0)
                channels = body.channelId ?: ""
            }
            // The content is stored as HTML (request sends toFormattedHtml), so the raw text is
            // set first and then parsed back with fromHtml to restore its formatting.
            dataBinding.etContent.setText(SpannableStringBuilder(body.content ?: ""))
            dataBinding.etContent.fromHtml(dataBinding.etContent.text.toString())
            // Each saved topic with both a title and a selectionStart is relinked at its stored
            // offset through fetchAddTopics.
            if (body.topics?.size != 0) {
                body.topics?.forEach { bean ->
                    if (bean != null) {
                        bean.title?.let { title ->
                            bean.selectionStart?.let {
                                fetchAddTopics(title, bean.id, it)
                                Log.i("http", title)
                            }
                        }
                    }
                }
            }
            // Moves the cursor to the end, so the user's next typing continues after the loaded
            // text.
            dataBinding.etContent.setSelection(dataBinding.etContent.text?.length!!)
            // An empty address shows the default location string, which request turns back into ""
            // when it sends.
            dataBinding.tvAddress.text =
                SpannableStringBuilder(
                    if (body.address.isNullOrEmpty()) resources.getString(R.string.posts_location_default) else body.address
                )
            // Keeps the trailing default bean last. Starting from [default], the first url goes in
            // at index 0, giving [img1, default], and the second at size - 1 = 1, giving [img1,
            // img2, default].
            body.images?.imageUrlList?.let { urls ->
                urls.forEach {
                    val bean = BaseRecyclerBean().apply {
                        viewType = 1
                        content = ImageRsp(it)
                    }
                    mediaPaths.add(
                        if (mediaPaths.size == 1) 0 else mediaPaths.size - 1,
                        bean
                    )
                }
                // Trims from the end down to 9 entries, so the default bean is the first to go.
                // With 10 urls the list holds 11 entries, and two removals leave img1 to img9.
                // With 8 urls, 9 entries remain and the default bean stays.
                while (mediaPaths.size > 9) {
                    mediaPaths.removeAt(mediaPaths.size - 1)
                }
            }
            // A saved video replaces every entry, the default bean included, so the grid shows
            // only the video.
            if (!body.video?.videoUrl.isNullOrEmpty()) {
                mediaPaths.clear()
                mediaPaths.add(
                    BaseRecyclerBean().apply {
                        viewType = 2
                        content = body.video
                    }
                )
            }
            // mediaPaths changed without item-level adapter notifications here, so the whole grid
            // is redrawn.
            adapter?.notifyDataSetChanged()
            checkPostsStatus()
            loadingDialog.hide()
        }
        // Editing loads the post, a plain launch loads the draft, and a launch carrying a topic
        // title loads neither and only inserts that topic.
        if (!postingId.isNullOrEmpty()) {
            postingViewModel.postsDetail(postingId ?: "")
        } else {
            if (postingTopicTitle.isNullOrEmpty()) {
                postingViewModel.draftHistory()
            } else {
                // The 100 ms delay lets onCreate finish initEditText and initRecyclerView before
                // the topic is inserted. The topic insert and setText then run on the main
                // thread from GlobalScope.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(100)
                    loadingDialog.hide()
                    // When a topic id is given, it must parse as an Int, because toInt() throws a
                    // NumberFormatException otherwise.
                    val tempId = postingTopicId
                    if (tempId.isNullOrEmpty()) {
                        postingTopicTitle?.let { addTopics(it, null) }
                    } else {
                        postingTopicTitle?.let { addTopics(it, postingTopicId?.toInt()) }
                        // Extra content from a picture-path launch is appended after the inserted
                        // topic, and only when a topic id was given.
                        val qingshangContent = intent.getStringExtra(QINGSHANG_CONTENT)
                        if (qingshangContent != null) {
                            dataBinding.etContent.setText(
                                SpannableStringBuilder("${dataBinding.etContent.text}${qingshangContent}")
                            )
                        }
                    }
                }
            }
        }


    }

    override fun onBackPressed() {
        backActivity()
    }

    /**
     * Prompts only when there is a picture, a video or text. The left button discards and
     * finishes. The right button saves a draft, and the draftLiveData observer finishes once the
     * save succeeds.
     */
    private fun backActivity() {
        if (adapter?.hasPicture() == true ||
            adapter?.hasVideo() == true ||
            dataBinding.etContent.text.isNullOrEmpty().not()
        ) {
            PostingBackDialog.Builder(this)
                .setOnLeftClickListener(object : PostingBackDialog.OnLeftClickListener {
                    override fun onClick(dialog: PostingBackDialog, result: String?) {
                        dialog.dismiss()
                        finish()
                    }
                }).setOnRightClickListener(object : PostingBackDialog.OnRightClickListener {
                    override fun onClick(dialog: PostingBackDialog, result: String?) {
                        // Saves a draft instead of publishing; this screen closes from the
                        // draftLiveData success callback, not here.
                        request(false)
                        dialog.dismiss()
                    }
                }).create().show()
            return
        }
        finish()
    }

    /**
     * Fills the label format with the current count and CHANNME_MAX_COUNT; for example, a count of
     * 1 passes the arguments (1, 2).
     */
    internal fun setChannel(count: Int) {
        val addChannelCount = resources.getString(R.string.posts_channel_default)
        val format = String.format(addChannelCount, count, CHANNME_MAX_COUNT)
        dataBinding.tvChannelTitle.text = format
    }

    /**
     * Wires the watcher that keeps topic offsets correct and enforces the length cap, plus a media
     * list callback that refreshes the publish button colour.
     */
    private fun initEditText() {
        dataBinding.etContent.setCalypsoMode(false)
        dataBinding.etContent.addTextChangedListener(object : TextWatcher {
            // Handles changes that shrink the text or keep its length (after - count <= 0). It
            // first clears selectesPostingTopicData, so onTextChanged takes the whole-topic path
            // only when this call marks a topic.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                selectesPostingTopicData = null
                val lengthAdd = after - count
                if (lengthAdd <= 0) {
                    var inputString =
                        s?.let {
                            try {
                                // Reads the first character about to be removed. When start is at
                                // the end of the text, subSequence throws and the character is
                                // taken as "".
                                it.subSequence(start, start + 1).toString()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ""
                            }
                        }
                    // Only a single-character deletion of "#" counts as removing a topic; other
                    // deletions only shift later topics left by the deleted length.
                    if (lengthAdd == -1 && inputString.equals("#")) {
                        val i = topicData.iterator()
                        while (i.hasNext()) {
                            val next = i.next()
                            val or = next.startPosition ?: 0
                            val tempCount = next.message?.count() ?: 0
                            // A topic after the deleted character moves left by one. For example,
                            // a backspace at 4 moves a topic at 10 to 9, and Math.max keeps
                            // offsets from going below 0.
                            if (start < or) {
                                next.startPosition = Math.max(or + lengthAdd, 0)
                            } else if (start > or && start < or + tempCount) {
                                selectesPostingTopicData =
                                    next

                                // 删除整个话题后移除对应的话题数据
                                GlobalScope.launch {
                                    withContext(Dispatchers.Main) {
                                        topicData.remove(next)
                                    }
                                }
                            }
                        }
                    } else if (deleteTopic) {
                        deleteTopic = true
                    } else {
                        // Any other deletion moves topics after start left by the removed length;
                        // for example, removing 3 characters at 2 moves a topic at 8 to 5.
                        topicData.forEach {
                            val or = it.startPosition ?: 0
                            if (start < or) it.startPosition = Math.max(or + lengthAdd, 0)
                        }
                    }
                }
            }

            // Takes the first matching branch in this order: a pending topic insert, a deletion to
            // skip, a whole-topic removal, and then ordinary edits.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                countChange = count
                val lengthAdd = count - before
                // Consumes the flag set by addTopics or fetchAddTopics, whose offsets are already
                // correct, and sets topicOperation so that afterTextChanged truncates at once if
                // the insert passes the cap.
                if (addTopic) {
                    addTopic = false
                    topicOperation = true
                } else if (deleteTopic) {

                    deleteTopic = false
                } else if (selectesPostingTopicData != null) {
                    //如果中间光标
                    selectesPostingTopicData?.let {
                        val tempCount = it.message?.count() ?: 0
                        var firstContent = try {
                            s?.subSequence(0, Math.max(start - tempCount + 1, 0))
                                ?.toString()
                        } catch (e: Exception) {
                            ""
                        }
                        var secondContent = s?.let { text ->
                            try {
                                text.subSequence(start, text.length).toString()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ""
                            }
                        }
                        var i = topicData.iterator()

                        while (i.hasNext()) {
                            val next = i.next()
                            val or = next.startPosition ?: 0
                            // Moves every topic at or after start - tempCount left by the topic's
                            // length. This includes the marked topic itself, which the deferred
                            // removal then drops.
                            if (start - tempCount <= or) {
                                next.startPosition = Math.max(or - tempCount, 0)
                            }
                        }
                        newContent = "${firstContent}${secondContent}"
                        val count2 = (newContent?.count()) ?: 0
                        if (start == s?.length) {
                            dataBinding.etContent.setSelection(count2)
                        } else {
                            dataBinding.etContent.setSelection(Math.max(start - tempCount, 0))
                        }
                        // Replacing the text is posted so that it runs after the current edit is
                        // dispatched. The selection is set again after setText because setText
                        // resets the cursor.
                        dataBinding.etContent.post {
                            dataBinding.etContent.setText(
                                Editable.Factory.getInstance().newEditable(newContent)
                            )
                            if (start == s?.length) {
                                dataBinding.etContent.setSelection(count2)
                            } else {
                                dataBinding.etContent.setSelection(Math.max(start - tempCount, 0))
                            }
                        }
                        // Flags the text replacement so that its own watcher calls skip the offset
                        // shifting.
                        deleteTopic = true
                    }
                } else {
                    // An insert moves topics after start right by the inserted length; for
                    // example, typing 1 character at 3 moves a topic at 10 to 11. Typing strictly
                    // inside a topic, such as at 12 for "#car#" at 10, drops that topic and
                    // unlinks its range.
                    if (lengthAdd > 0) {
                        var i = topicData.iterator()
                        while (i.hasNext()) {
                            val next = i.next()
                            Log.i("http", "next:${next.message}")
                            val or = next.startPosition ?: 0
                            val tempCount = next.message?.count() ?: 0
                            if (start < or) {
                                next.startPosition = Math.max(or + lengthAdd, 0)
                            } else if (start > or && start < or + tempCount) {
                                //如果中间光标
                                i.remove()
                                dataBinding.etContent.linkFormatter.removeLink(
                                    or,
                                    or + tempCount - 1
                                )
                            }
                        }
                        // Looks at the character just before the cursor. If the user typed "#",
                        // the topic picker opens.
                        var inputString: String? = ""
                        try {
                            if (dataBinding.etContent.selectionStart - 1 >= 0) {
                                inputString = s?.subSequence(
                                    dataBinding.etContent.selectionStart - 1,
                                    dataBinding.etContent.selectionStart
                                )
                                    ?.toString()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (inputString.equals("#")) {
                            SelectTopicDialog(this@PostingActivity)
                                .setOnClick {
                                    // Removes the typed "#" at start when it still fits in the
                                    // text, then inserts the chosen topic at the cursor. A topic
                                    // picked from the list keeps its topicId, and a newly created
                                    // one gets null.
                                    if (start + 1 <= dataBinding.etContent.text.length) {
                                        dataBinding.etContent.text.delete(start, start + 1)
                                    }
                                    it.title?.let { title -> addTopics(title, it.topicId) }
                                }
                                .setOnCreate {
                                    if (start + 1 <= dataBinding.etContent.text.length) {
                                        dataBinding.etContent.text.delete(start, start + 1)
                                    }
                                    it.title?.let { title -> addTopics(title, null) }
                                }
                                .show()
                        }
                        keyUpPaste = false
                    }
                    //光标向后移
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            val position = start + Math.max(lengthAdd, 0)
                            if (position <= dataBinding.etContent.text.length) {
                                dataBinding.etContent.setSelection(position)
                            }
                        }
                    }
                }

            }

            // Enforces EDITTEXT_MAX_LENGTH after each change, then runs checkPaste and refreshes
            // the publish colour. Any exception inside is swallowed, and topicOperation is reset
            // either way.
            override fun afterTextChanged(p0: Editable?) {
                try {
                    val editable = dataBinding.etContent.text
                    if (editable.length > EDITTEXT_MAX_LENGTH) {
                        // A multi-character insert that is not a topic insert registers a
                        // content-change observer that trims on the editor's next content change.
                        // A single keystroke or a topic insert is trimmed at once with a toast;
                        // for example, typing 1 character at 850 deletes the range 850 to 851.
                        if (countChange > 1 && !topicOperation) {
                            dataBinding.etContent.contentChangeWatcher.registerObserver(object :
                                AztecContentChangeWatcher.AztecTextChangeObserver {
                                override fun onContentChanged() {
                                    if (editable.length > EDITTEXT_MAX_LENGTH) {
                                        // Trims the text back to exactly 850 characters and moves
                                        // the cursor to the end.
                                        editable.delete(EDITTEXT_MAX_LENGTH, editable.length)
                                        dataBinding.etContent.setSelection(editable.length)
                                    }
                                }
                            })
                        } else {
                            val addChannelCount =
                                resources.getString(R.string.posts_input_too_large)
                            MyToasts.show(addChannelCount)
                            editable.delete(EDITTEXT_MAX_LENGTH, editable.length)
                            // Sets the trimmed text again and moves the cursor to its new end.
                            dataBinding.etContent.setText(SpannableStringBuilder(editable))

                            dataBinding.etContent.setSelection(editable.length)
                        }


                    }
                    checkPaste()
                    checkPostsStatus()
                } catch (e: Exception) {
                }
                // Reset here so that topicOperation affects only the change that immediately
                // follows a topic insert.
                topicOperation = false
            }
        })
        // Every kind of media list change re-runs checkPostsStatus, so adding or removing images
        // or a video updates the publish button colour.
        mediaPaths.addOnListChangedCallback(object :
            ObservableList.OnListChangedCallback<ObservableList<BaseRecyclerBean>>() {
            override fun onChanged(sender: ObservableList<BaseRecyclerBean>?) {
                checkPostsStatus()
            }

            override fun onItemRangeChanged(
                sender: ObservableList<BaseRecyclerBean>?,
                positionStart: Int,
                itemCount: Int
            ) {
                checkPostsStatus()
            }

            override fun onItemRangeInserted(
                sender: ObservableList<BaseRecyclerBean>?,
                positionStart: Int,
                itemCount: Int
            ) {
                checkPostsStatus()
            }

            override fun onItemRangeMoved(
                sender: ObservableList<BaseRecyclerBean>?,
                fromPosition: Int,
                toPosition: Int,
                itemCount: Int
            ) {
                checkPostsStatus()
            }

            override fun onItemRangeRemoved(
                sender: ObservableList<BaseRecyclerBean>?,
                positionStart: Int,
                itemCount: Int
            ) {
                checkPostsStatus()
            }

        })
    }

    // 图文是否满足发布条件
    fun checkPostsStatus() {
        // Uses the same picture, video or text test as backActivity and the publish click. Only
        // the colour changes here: the button stays clickable, and its click handler repeats the
        // test.
        if (adapter?.hasPicture() == true ||
            adapter?.hasVideo() == true ||
            dataBinding.etContent.text.isNullOrEmpty().not()
        ) {
            dataBinding.tvPosting.setTextColor(resources.getColor(R.color.color_004679))
        } else {
            dataBinding.tvPosting.setTextColor(resources.getColor(R.color.color_66004679))
        }
    }

    /**
     * Appends the trailing default bean and lays the media out in three columns.
     */
    private fun initRecyclerView() {
        mediaPaths.add(BaseRecyclerBean())
        dataBinding.rvMedia.layoutManager = GridLayoutManager(this, 3)
        val dp = SizeUtils.dp2px(8f)
        dataBinding.rvMedia.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val position = parent.getChildAdapterPosition(view)
                    // Gives an 8dp right gap except on every third item, and an 8dp top gap only
                    // on the first row. For example, position 2 gives (2 + 1) % 3 == 0, so its
                    // right gap is 0, and position 3 gets a top gap of 0.
                    outRect.right = if ((position + 1) % 3 == 0) 0 else dp
                    if (position in 0..2)
                        outRect.top = dp
                    else
                        outRect.top = 0
                }
            }
        )
        // The adapter works on mediaPaths itself, so hasPicture and hasVideo reflect the current
        // list.
        adapter = PostsMediaAdapter(this, mediaPaths)
        dataBinding.rvMedia.adapter = adapter
    }

    /**
     * Registers the draft and publish result observers and the click handlers for location, topic,
     * channels and publish.
     */
    private fun initView() {
        postingViewModel.draftLiveData.observerError(this,
            { error ->
                loadingDialog.hide()
            },
            { error_msg ->
                error_msg?.let { MyToasts.show(it) }
                loadingDialog.hide()
            })
        // A successful draft save closes the screen; this is how the save choice in the back
        // prompt finishes.
        postingViewModel.draftLiveData.observe(this) {
            loadingDialog.hide()
            finish()
        }
        // The address is shown as the selected address followed by a space and the selected name.
        dataBinding.tvAddress.setOnClickWithTimeInterval {
            SelectLocationDialog(this).onSelect {
                selectLocationRsp=it
                dataBinding.tvAddress.text =
                    SpannableStringBuilder(
                        it?.address.toString() + " " + it?.name
                    )
            }.show()
        }
        // A topic picked from the list keeps its topicId. A newly created one gets null, so
        // addTopics links it with a "{{title}}" placeholder.
        dataBinding.tvTopic.setOnClickListener {
            SelectTopicDialog(this)
                .setOnClick {
                    it.title?.let { title -> addTopics(title, it.topicId) }
                }
                .setOnCreate {
                    it.title?.let { title -> addTopics(title, null) }
                }.show()
        }
        // The dialog is created once and reused. On confirm, the confirmed list is appended to
        // selectChannel, then every chip and the channels string are rebuilt. For example, ids 3
        // and 7 produce ",3,7".
        dataBinding.tvChannelTitle.setOnClickWithTimeInterval {

            if (selectChannelDialog == null) {
                selectChannelDialog = SelectChannelDialog(this@PostingActivity)
                    .onConfirm {
                        selectChannel.addAll(it)
                        channels = ""
                        dataBinding.llChannel.removeAllViews()
                        selectChannel.forEachIndexed { index, selectRsp ->
                            val (layout, params) = initChannelView(selectChannel, index)
                            dataBinding.llChannel.addView(layout, params)
                            removeChannelBinding(layout, selectRsp.id ?: "")
                            channels = "$channels,${selectRsp.id}"
                        }
                        setChannel(selectChannel.size)
                    }
                selectChannelDialog?.show()
            } else {
                // Later taps reopen the same dialog instance with the current selection passed to
                // showOnly.
                selectChannelDialog?.showOnly(selectChannel)
            }


        }
        postingViewModel.postsLiveData.observerError(this, { error ->
            loadingDialog.hide()
        }, { error_msg ->
            error_msg?.let { MyToasts.show(it) }
            loadingDialog.hide()
        })
        // After a publish succeeds, this returns result code 10001 to the caller and disables the
        // publish button so it can't be sent twice. The screen closes 2000 ms later. A
        // picture-path launch also opens a web page built from the stored userUUID.
        postingViewModel.postsLiveData.observe(this) {
            loadingDialog.hide()
            setResult(10001)
            dataBinding.tvPosting.isClickable = false
            val addChannelCount =
                resources.getString(R.string.posts_success)
            MyToasts.show(addChannelCount)
            dataBinding.etContent.postDelayed({
                if (intent.getStringExtra(QINGSHANG_PIC_PATH) != null) {
                    // 发布动态打开web页
                    WebActivity.openInstruction(
                        this, "https://app-test.community.example/#/autoCenter/dynamic?uuid="
                            + SPUtils.getInstance().getString("userUUID") + "&type=1",
                        getString(R.string.dynamic)
                    )
                }
                finish()
            }, 2000)
        }

        dataBinding.etContent.setTextColor(resources.getColor(R.color.color_333333))
        // shouldLog returns true for every exception, so every exception the editor reports to
        // this handler is logged.
        dataBinding.etContent.enableCrashLogging(object :
            AztecExceptionHandler.ExceptionHandlerHelper {
            override fun shouldLog(ex: Throwable): Boolean {
                return true
            }
        })
        // Publishes only when there is a picture, a video or text; otherwise the tap does nothing.
        dataBinding.tvPosting.setOnClickWithTimeInterval {
            if (adapter?.hasPicture() == true ||
                adapter?.hasVideo() == true ||
                dataBinding.etContent.text.isNullOrEmpty().not()
            ) {
                request(true)
            }
        }
    }

    /**
     * Builds one channel chip: a horizontal container holding the channel name and a close icon.
     * The icon's id lets removeChannelBinding find it. The returned params give every chip an 8dp
     * start margin, and the last chip of the list also gets a 15dp end margin.
     */
    internal fun initChannelView(
        it: List<SelectChannelRsp>,
        index: Int
    ): Pair<LinearLayout, LinearLayout.LayoutParams> {

        val llContainer = LinearLayout(this)
        val tvChannelNumber = TextView(this)
        val imgClose = ImageView(this)

        tvChannelNumber.setPadding(
            SizeUtils.dp2px(8f), SizeUtils.dp2px(4f),
            SizeUtils.dp2px(4f), SizeUtils.dp2px(4f)
        )
        tvChannelNumber.text = it[index].name
        tvChannelNumber.setTextColor(resources.getColor(R.color.color_004679))
        tvChannelNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // Draws a rounded, solid background behind the channel name.
        DevShapeUtils.shape(0)
            .radius(4f)
            .solid(R.color.color_f0f7fc)
            .into(tvChannelNumber)
        val textLP = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textLP.marginStart = SizeUtils.dp2px(8f)
        if (index == it.size - 1) {
            textLP.marginEnd = SizeUtils.dp2px(15f)
        }
        imgClose.id = R.id.select_channel_img
        imgClose.setBackgroundResource(R.mipmap.ic_channe_close)

        llContainer.orientation = LinearLayout.HORIZONTAL
        llContainer.gravity = Gravity.CENTER_VERTICAL
        llContainer.setBackgroundResource(R.drawable.bg_select_channel)
        llContainer.setPadding(0, 0, SizeUtils.dp2px(8f), 0)


        llContainer.addView(tvChannelNumber)
        llContainer.addView(imgClose)
        return Pair(llContainer, textLP)
    }

    private var selectChannelDialog: SelectChannelDialog? = null

    /**
     * On a close tap, removes the chip and the first selected channel whose id equals key, then
     * rebuilds channels without a leading comma. For example, removing 3 from [3, 7] leaves "7"
     * and a count of 1. When no channel matches, find returns null and remove(null) leaves the
     * list unchanged.
     */
    internal fun removeChannelBinding(linearLayout: View, key: String) {
        val imgClose = linearLayout.findViewById<View>(R.id.select_channel_img)
        imgClose.setOnClickListener {
            try {
                dataBinding.llChannel.removeView(linearLayout)
                selectChannel.remove(selectChannel.find { it.id == key })
                channels = selectChannel.joinToString(",") { it.id ?: "" }
                setChannel(selectChannel.size)
            } catch (e: Exception) {
                println("${e}")
            }

        }
    }

    /**
     * Set in beforeTextChanged when a "#" deletion lands inside a topic, and read by the
     * onTextChanged call for that same change.
     */
    private var selectesPostingTopicData: PostingTopicData? = null
    /**
     * True only during the afterTextChanged call that follows a topic insert, so that an
     * over-length topic insert is trimmed at once.
     */
    private var topicOperation = false

    // 按草稿中记录的位置恢复话题链接
    private fun fetchAddTopics(
        trim: String,
        topicId: Int?,
        startPosition: Int
    ) {

        // addTopic makes onTextChanged skip offset shifting for the link insert, because the
        // stored offset is already final.
        addTopic = true
        topicData.add(PostingTopicData(trim, startPosition, topicId))
        // Links by topic id, or by a "{{title}}" placeholder when there is no id. Unlike
        // addTopics, this keeps any "#" in the title.
        var linkPath = topicId ?: "{{$trim}}"
        dataBinding.etContent.linkFormatter.addLink(
            "https://app-test.community.example/#/autoCircle/topic/topicId=${linkPath}",
            trim,
            false,
            startPosition,
            startPosition
        )
        count++
        val intValue = startPosition.plus(trim.length)
        // Removes trim.length characters that start right after the link, with deleteTopic set so
        // that the deletion shifts no offsets. For example, the title "#car#" at 10 removes
        // characters 15 to 20.
        deleteTopic = true
        dataBinding.etContent.text.delete(intValue, trim.length.plus(intValue))
    }

    private var count = 0

    /**
     * Refuses the topic when it would push the text past the cap. For example, 845 characters plus
     * "#car#" is exactly 850 and is accepted, while 846 characters plus it is refused with a
     * toast.
     */
    internal fun addTopics(trim: String, topicId: Int?) {
        if (trim.length + dataBinding.etContent.text.toString().length > EDITTEXT_MAX_LENGTH) {
            val addChannelCount = resources.getString(R.string.posts_input_too_large)
            MyToasts.show(addChannelCount)
            return
        }
        // Set before the insert, so the watcher's onTextChanged for it consumes the flag instead
        // of shifting offsets again.
        addTopic = true
        val i = topicData.iterator()
        while (i.hasNext()) {
            val next = i.next()
            val start = dataBinding.etContent.selectionStart
            val or = next.startPosition ?: 0
            val tempCount = next.message?.count() ?: 0
            // Topics at or after the cursor shift right by the new topic's length; a cursor
            // inside a topic removes it.
            if (start <= or) {
                next.startPosition = Math.max(or + trim.length, 0)
            } else if (start > or && start < or + tempCount) {
                //如果中间光标
                i.remove()
                dataBinding.etContent.linkFormatter.removeLink(
                    or,
                    or + tempCount
                )
            }
        }
        // The new topic is recorded at the cursor before its link text goes in, so its offset is
        // where the link starts.
        topicData.add(
            PostingTopicData(
                trim,
                dataBinding.etContent.selectionStart,
                topicId
            )
        )
        // Without an id, every "#" is stripped from the placeholder; for example, "#car#" becomes
        // "{{car}}".
        var linkPath = topicId ?: "{{${trim.replace("#", "")}}}"
        // Inserts the topic text as a link at the cursor, with an empty start-to-end range.
        dataBinding.etContent.linkFormatter.addLink(
            "https://app-test.community.example/#/autoCircle/topic/topicId=${linkPath}",
            trim,
            false,
            dataBinding.etContent.selectionStart,
            dataBinding.etContent.selectionStart
        )
        count++
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Takes a video path returned for request code 10003 with result code 10004, and replaces all
     * media, the default bean included, with that one video. An empty or oversized path shows a
     * toast and returns before the grid refresh. An exception during the replacement is swallowed,
     * and the refresh still runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10003 && resultCode == 10004 && data != null) {
            try {
                val filePath = data.getStringExtra("filePath")
                // The limit is 50L * 1024 * 1024 = 52,428,800 bytes; a file of exactly that size
                // is accepted.
                if (filePath.isNullOrEmpty() || File(filePath).length() > 50L * 1024 * 1024) {
                    val addChannelCount =
                        resources.getString(R.string.posts_tips_video_size)
                    MyToasts.show(addChannelCount)
                    return
                }
                mediaPaths.clear()
                mediaPaths.add(
                    BaseRecyclerBean().apply {
                        viewType = 2
                        content = filePath
                    }
                )

            } catch (e: Exception) {

            }
            // The adapter is redrawn 300 ms later rather than at once.
            dataBinding.tvPosting.postDelayed({
                adapter?.notifyDataSetChanged()
            }, 300L)

        }

    }

    private fun request(isPosts: Boolean) {
        // Records the event with the type value below before any work is done, whether this call
        // publishes or saves a draft.
        UmengEvent.onEventObject(
            this, "homepage-feature-clicked",
            "type", "\u53d1\u5e03"
        )
        // Runs on the main thread from GlobalScope, since it touches the loading dialog and reads
        // views; the video frame and upload work runs on an IO thread.
        GlobalScope.launch(Dispatchers.Main) {
            loadingDialog.show()
            // The body is filled inside apply, so the nested upload callback reaches it as
            // this@apply.
            PostingRequestBody().apply {
                authorUuid = SPUtils.getInstance().getString("userUUID")
                id = postingId
                content = dataBinding.etContent.toFormattedHtml()
                var body = ArrayList<PostingRequestBody.TopicsBean>()
                // Topics are sent with their current offsets, which checkData hands back to
                // fetchAddTopics when a draft or post is loaded again.
                topicData.forEach {
                    val bean = PostingRequestBody.TopicsBean()
                    bean.id = it.topicId
                    bean.selectionStart = it.startPosition
                    bean.title = it.message
                    body.add(bean)
                }
                topics = body
                val address = dataBinding.tvAddress.text.toString()
                // The default location text means no location was chosen, so it is sent as "".
                this.address = if (address ==
                        resources.getString(R.string.posts_location_default)
                ) "" else address

                // Strips the leading comma that the channel dialog leaves; for example, ",3,7"
                // becomes "3,7".
                var channelValue =
                if (channels.isEmpty()) {
                    ""
                } else {
                    if (channels.startsWith(",")) {
                        channels.substring(1, channels.length)
                    } else {
                        channels
                    }
                }

                channelId = channelValue

                // mediaValue collects local file paths that still need uploading, and mediaValue2
                // collects image URLs that are already uploaded. A loaded video object is set on
                // the body directly.
                var mediaValue = ArrayList<String>()
                var mediaValue2 = ArrayList<String>()
                mediaPaths.forEach {
                    if (it.viewType == 1) {
                        if (it.content is String) {
                            (it.content as String?)?.let { it1 -> mediaValue.add(it1) }
                        } else if (it.content is ImageRsp) {
                            val content = it.content as ImageRsp
                            content.image?.let { it1 -> mediaValue2.add(it1) }
                        } }
                    if (it.viewType == 2) {
                        if (it.content is String) {
                            (it.content as String?)?.let { it1 -> mediaValue.add(it1) }
                        } else if (it.content is PostingRequestBody.Video) {
                            video = it.content as PostingRequestBody.Video
                        } } }
                // Already uploaded images go in first, so newly uploaded URLs are appended after
                // them.
                if (mediaValue2.isNotEmpty()) {
                    val images = PostingRequestBody.Images()
                    images.imageUrlList = mediaValue2
                    this@apply.images = images
                }
                var path: String? = ""
                // A picture-path launch replaces the vin, activityId and mileage with its extras;
                // a missing mileage becomes "0.0".
                if (intent.getStringExtra(QINGSHANG_PIC_PATH) != null) {
                    onlineMileageStr = intent.getDoubleExtra(QINGSHANG_MILEAGE, 0.0).toString()
                    PostingActivity.vin = intent.getStringExtra(QINGSHANG_VIN) ?: ""
                    PostingActivity.activityId = intent.getStringExtra(QINGSHANG_ACTIVITYID) ?: ""
                }
                this.vin = PostingActivity.vin
                this.onlineMileage = onlineMileageStr
                nickName = SPUtils.getInstance().getString("nickName")
                this.userPhone = SPUtils.getInstance().getString("mobile")
                this.activityId = PostingActivity.activityId
                // With nothing local to upload, the body is sent at once, as a post or as a draft.
                if (mediaValue.isEmpty()) {
                    if (isPosts) {
                        postingViewModel.posts(this)
                    } else {
                        postingViewModel.draft(this)
                    }
                } else {
                    withContext(Dispatchers.IO) {
                    // For one local video, the duration string in milliseconds is passed to the
                    // upload as path. A frame is saved as an image and its path appended, so the
                    // upload list becomes [video, frame].
                    if (adapter?.hasVideo() == true && mediaValue.size == 1) {
                        val mmr =  MediaMetadataRetriever();
                        mmr.setDataSource(mediaValue[0]);
                        path = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                        val frame = mmr.frameAtTime;
                        val filePath = FileUtils.saveBitmapFile(this@PostingActivity ,frame)
                        mediaValue.add(filePath ?: "")
                    }

                    // Upload results are added after the existing image URLs. For example, two
                    // kept URLs u1 and u2 plus one upload u3 give [u1, u2, u3], and only then is
                    // the body sent.
                    FileUtils.upload(adapter?.hasVideo(),mediaValue,path,object :FileUtils.OnCallBack{
                        override fun callBack(hits: List<String>) {
                            val images = this@apply.images ?: PostingRequestBody.Images()
                            val urls = ArrayList<String>()
                            images.imageUrlList?.let { urls.addAll(it) }
                            urls.addAll(hits)
                            images.imageUrlList = urls
                            this@apply.images = images
                            if (isPosts) {
                                postingViewModel.posts(this@apply)
                            } else {
                                postingViewModel.draft(this@apply)
                            }
                        }
                    })
                    }
                }

            }
        }

    }

    /**
     * Shared across all instances: vin, onlineMileageStr and activityId are cleared in onCreate
     * and then hold the draft's or in-car launch's values, and addTopic/deleteTopic
     * are flags that the TextWatcher and addTopics exchange between callbacks.
     */
    companion object {
        /**
         * Set by edit; a non-empty value makes checkData load that post.
         */
        const val EXTRA_ID = "postingId"
        const val JOIN_TOPIC_ID = "joinTopicId"
        /**
         * Set with JOIN_TOPIC_ID by joinTopic; a non-empty title skips loading the draft.
         */
        const val JOIN_TOPIC_TITLE = "joinTopicTitle"

        /**
         * Set by addFromQingShang. Its presence turns on the picture, topic and content handling
         * in onCreate and checkData, the extra values in request, and the web page after
         * publishing.
         */
        const val QINGSHANG_PIC_PATH = "qingshangPicPath"
        const val QINGSHANG_TOPIC_ID = "qingshangTopicId"
        const val QINGSHANG_TOPIC_TITLE = "qingshangTopicTitle"
        const val QINGSHANG_CONTENT= "qingshangContent"
        const val QINGSHANG_MILEAGE = "qingshangMileage"
        const val QINGSHANG_VIN = "qingshangVin"
        const val QINGSHANG_ACTIVITYID = "qingshangActivityId"
        private var addTopic = false
        private var deleteTopic = false
        private var vin = ""
        private var onlineMileageStr = ""
        private var activityId = ""

        /**
         * 添加动态
         */
        fun add(appCompatActivity: AppCompatActivity) {
            // Records the event with the type value below before the login check, so it is logged
            // whether or not the user is signed in.
            UmengEvent.onEventObject(
                appCompatActivity, "homepage-feature-clicked",
                "type", "\u6dfb\u52a0\u52a8\u6001"
            )
            // A non-empty stored token counts as signed in. Request code 10001 lets the caller
            // pick up the 10001 result that a successful publish sets.
            if (SPUtils.getInstance().getString("token").isNullOrEmpty().not()) {
                //已登录，添加动态
                val intent = Intent(appCompatActivity, PostingActivity::class.java)
                appCompatActivity.startActivityForResult(intent, 10001)
            } else {
               // When not signed in, the left button only dismisses, and the right button opens
               // LoginActivity; this screen is not opened afterwards.
               PostingLoginDialog.Builder(appCompatActivity)
                    .setOnLeftClickListener(object : PostingLoginDialog.OnLeftClickListener {
                        override fun onClick(dialog: PostingLoginDialog, result: String?) {
                            dialog.dismiss()
                        }
                    }).setOnRightClickListener(object : PostingLoginDialog.OnRightClickListener {
                        override fun onClick(dialog: PostingLoginDialog, result: String?) {
                            dialog.dismiss()
                            appCompatActivity.startActivity(
                                Intent(appCompatActivity, LoginActivity::class.java)
                            )
                        }
                    }).create().show()
            }
        }


        /**
         * 编辑动态
         */
        fun edit(appCompatActivity: AppCompatActivity, id: String) {
            // Records the event with the type value below before the login check.
            UmengEvent.onEventObject(
                appCompatActivity, "homepage-feature-clicked",
                "type", "\u7f16\u8f91\u52a8\u6001"
            )
            if (SPUtils.getInstance().getString("token").isNullOrEmpty().not()) {
                //已登录，编辑动态
                val intent = Intent(appCompatActivity, PostingActivity::class.java)
                // Passing the post id makes checkData call postsDetail instead of draftHistory.
                intent.putExtra(EXTRA_ID, id)
                appCompatActivity.startActivityForResult(intent, 10001)
            } else {
                PostingLoginDialog.Builder(appCompatActivity)
                    .setOnLeftClickListener(object : PostingLoginDialog.OnLeftClickListener {
                        override fun onClick(dialog: PostingLoginDialog, result: String?) {
                            dialog.dismiss()
                        }
                    }).setOnRightClickListener(object : PostingLoginDialog.OnRightClickListener {
                        override fun onClick(dialog: PostingLoginDialog, result: String?) {
                            dialog.dismiss()
                            appCompatActivity.startActivity(
                                Intent(appCompatActivity, LoginActivity::class.java)
                            )
                        }
                    }).create().show()
            }

        }

        /**
         * 加入其他页面指定的话题
         */
        fun joinTopic(appCompatActivity: AppCompatActivity, id: String, title: String) {
            // Unlike add and edit, this records no event before the login check.
            if (SPUtils.getInstance().getString("token").isNullOrEmpty().not()) {
                //已登录，加入话题发布动态
                val intent = Intent(appCompatActivity, PostingActivity::class.java)
                // The id must parse as an Int, because checkData calls toInt() on it when it
                // inserts the topic.
                intent.putExtra(JOIN_TOPIC_ID, id)
                intent.putExtra(JOIN_TOPIC_TITLE, title)
                appCompatActivity.startActivityForResult(intent, 10001)
            } else {
                //跳转登陆页面
                PostingLoginDialog.Builder(appCompatActivity)
                    .setOnLeftClickListener(object : PostingLoginDialog.OnLeftClickListener {
                        override fun onClick(dialog: PostingLoginDialog, result: String?) {
                            dialog.dismiss()
                        }
                    }).setOnRightClickListener(object : PostingLoginDialog.OnRightClickListener {
                        override fun onClick(dialog: PostingLoginDialog, result: String?) {
                            dialog.dismiss()
                            appCompatActivity.startActivity(
                                Intent(appCompatActivity, LoginActivity::class.java)
                            )
                        }
                    }).create().show()
            }
        }

        /**
         * Passes the picture path, topic, content, mileage, vin and activityId as extras. onCreate
         * adds the picture, checkData inserts the topic and appends the content when topicId is
         * non-empty, and request copies mileage, vin and activityId into the body. An empty topic
         * title makes checkData load the draft instead.
         */
        fun addFromQingShang(appCompatActivity: AppCompatActivity, picPath: String, topic: String, topicId: String,content : String,mileage : Double,vin :String,activityId :String) {
            if (SPUtils.getInstance().getString("token").isNullOrEmpty().not()) {
                //已登录，加入话题发布动态
                val intent = Intent(appCompatActivity, PostingActivity::class.java)
                intent.putExtra(QINGSHANG_TOPIC_ID, topicId)
                intent.putExtra(QINGSHANG_TOPIC_TITLE, topic)
                intent.putExtra(QINGSHANG_PIC_PATH, picPath)
                intent.putExtra(QINGSHANG_CONTENT, content)
                intent.putExtra(QINGSHANG_MILEAGE, mileage)
                intent.putExtra(QINGSHANG_VIN, vin)
                intent.putExtra(QINGSHANG_ACTIVITYID, activityId)
                appCompatActivity.startActivityForResult(intent, 10001)
            } else {
                //跳转登陆页面
                PostingLoginDialog.Builder(appCompatActivity)
                    .setOnLeftClickListener(object : PostingLoginDialog.OnLeftClickListener {
                        override fun onClick(dialog: PostingLoginDialog, result: String?) {
                            dialog.dismiss()
                        }
                    }).setOnRightClickListener(object : PostingLoginDialog.OnRightClickListener {
                        override fun onClick(dialog: PostingLoginDialog, result: String?) {
                            dialog.dismiss()
                            appCompatActivity.startActivity(
                                Intent(appCompatActivity, LoginActivity::class.java)
                            )
                        }
                    }).create().show()
            }


        }
    }


}
