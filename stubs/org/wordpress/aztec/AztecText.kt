// Stand-in for AztecText of Aztec (org.wordpress.aztec, not served by a registry): only the members this project calls.
package org.wordpress.aztec

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import org.wordpress.aztec.formatting.LinkFormatter

/** An EditText that reads and writes its content as HTML (through android.text.Html), with links. */
class AztecText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditText(context, attrs) {

    val contentChangeWatcher = AztecContentChangeWatcher()
    val linkFormatter = LinkFormatter(this)
    private var calypsoMode = false
    private var exceptionHandler: AztecExceptionHandler? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // posted, so observers run once every watcher has seen the edit
            override fun afterTextChanged(s: Editable?) {
                mainHandler.post { contentChangeWatcher.notifyContentChanged() }
            }
        })
    }

    /** Replaces the content by the HTML's text and spans; the cursor goes to the end. */
    fun fromHtml(source: String, isInit: Boolean = true) {
        val spanned = SpannableStringBuilder(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY))
        while (spanned.isNotEmpty() && spanned[spanned.length - 1] == '\n') spanned.delete(spanned.length - 1, spanned.length)
        setText(spanned)
        setSelection(length())
    }

    /**
     * The content as HTML: paragraphs in <p> tags, or in Calypso mode (WordPress' format) plain text between
     * paragraphs separated by blank lines.
     */
    fun toFormattedHtml(): String {
        val html = Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE).trim()
        if (!calypsoMode) return html
        return html.replace(Regex("<p[^>]*>"), "").replace("</p>", "\n\n").trim()
    }

    fun setCalypsoMode(isCompatibleWithCalypso: Boolean) {
        calypsoMode = isCompatibleWithCalypso
    }

    /** Logs the content when an uncaught exception the helper accepts ends the app, until this view is detached. */
    fun enableCrashLogging(helper: AztecExceptionHandler.ExceptionHandlerHelper?) {
        exceptionHandler?.restoreDefaultHandler()
        exceptionHandler = AztecExceptionHandler(helper, this)
    }

    override fun onDetachedFromWindow() {
        exceptionHandler?.restoreDefaultHandler()
        exceptionHandler = null
        super.onDetachedFromWindow()
    }
}
