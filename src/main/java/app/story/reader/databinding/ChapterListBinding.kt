package app.story.reader.databinding

import android.view.View
import com.renmemex.three_kingdoms_stories.R

/**
 * The binding of layout activity_chapter_list
 */
class ChapterListBinding(root: View) : ToolbarTitleBinding(root, R.id.chapter_list_toolbar)
