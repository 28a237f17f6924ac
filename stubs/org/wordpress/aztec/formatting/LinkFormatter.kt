// Stand-in for LinkFormatter of Aztec (org.wordpress.aztec, not served by a registry): only the members this project calls.
package org.wordpress.aztec.formatting

import android.text.Spanned
import android.text.style.URLSpan
import org.wordpress.aztec.AztecText

/** Adds and removes links (URLSpans) in an AztecText. */
class LinkFormatter(private val editor: AztecText) {

    /**
     * Links start..end to [link]. With an empty range the anchor (or else the link) is inserted at start and linked;
     * with a range whose text differs from a non-empty anchor, the range is replaced by the anchor.
     * [openInNewWindow] (target="_blank") is not kept.
     */
    fun addLink(link: String, anchor: String, openInNewWindow: Boolean = false, start: Int, end: Int) {
        val url = link.trim()
        val text = editor.editableText
        var linkEnd = end
        if (start == end) {
            val inserted = anchor.ifEmpty { url }
            text.insert(start, inserted)
            linkEnd = start + inserted.length
        } else if (anchor.isNotEmpty() && anchor != text.substring(start, end)) {
            text.replace(start, end, anchor)
            linkEnd = start + anchor.length
        }
        text.setSpan(URLSpan(url), start, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** Removes the links that touch start..end; their text stays. */
    fun removeLink(start: Int, end: Int) {
        val text = editor.editableText
        text.getSpans(start, end, URLSpan::class.java).forEach { text.removeSpan(it) }
    }
}
