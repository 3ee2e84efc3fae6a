package app.story.reader.databinding

import android.view.View
import com.renmemex.three_kingdoms_stories.R

/**
 * The binding of layout activity_view_chapter
 */
class ViewChapterBinding(root: View) : ToolbarTitleBinding(root, R.id.view_chapter_toolbar)
