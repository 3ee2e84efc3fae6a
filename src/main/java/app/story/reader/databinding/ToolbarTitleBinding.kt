/*
 * Mirrors title onto the toolbar found by id under root on every assignment, null included.
 */
package app.story.reader.databinding

import android.view.View
import androidx.appcompat.widget.Toolbar

/**
 * A binding made on a layout's root view whose [title] shows as the title of its toolbar [toolbarId]
 */
abstract class ToolbarTitleBinding(private val root: View, private val toolbarId: Int) {

    var title: String? = null
        set(value) {
            field = value
            // The lookup runs on each set, so the toolbar must already be inside root.
            root.findViewById<Toolbar>(toolbarId).title = value
        }
}
