/*
 * Runs ChapterListActivity under Robolectric for two books. It checks the toolbar title and the
 * row texts, and on the launcher path that tapping a row starts ViewChapterActivity with the book,
 * the chapter id and a zero position, and that navigating up finishes the activity.
 */
package com.renmemex.three_kingdoms_stories.screens.chapter_list

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.renmemex.three_kingdoms_stories.R
import com.renmemex.three_kingdoms_stories.screens.view_chapter.ViewChapterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChapterListActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun open(intent: Intent, title: Int): Pair<ChapterListActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(ChapterListActivity::class.java, intent).setup().get()
        assertEquals(app.getString(title), activity.findViewById<Toolbar>(R.id.chapter_list_toolbar).title)
        val list = activity.findViewById<RecyclerView>(R.id.chapter_list_recycler_view)
        // Lays the list out by hand so it creates and binds the row views that getChildAt returns.
        list.layout(0, 0, 1000, 2000)
        return activity to list
    }

    /**
     * A child index equals the adapter position only while the list is unscrolled, and the cast
     * needs every row to be a TextView.
     */
    private fun RecyclerView.row(index: Int) = (getChildAt(index) as TextView).text.toString()

    @Test
    fun launcherOpensTheFirstBookAndATapOpensTheChapter() {
        // The launcher intent carries no book name, so this checks which book the activity opens
        // by default.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val (activity, list) = open(launcher, R.string.romance_of_the_three_kingdoms)
        assertEquals("Zhang Fei Whips the Inspector", list.row(1))

        list.getChildAt(1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ViewChapterActivity::class.java.name, started.component!!.className)
        assertEquals("RomanceOfTheThreeKingdoms", started.getStringExtra("bookName"))
        // Row 1 holds chapter id 2; the -1 defaults make a missing extra fail instead of passing.
        assertEquals(2, started.getIntExtra("chapterId", -1))
        assertEquals(0, started.getIntExtra("position", -1))

        activity.onSupportNavigateUp()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun viewpointBookShowsItsOwnTitleAndChapters() {
        val intent = ChapterListActivity.createIntent(app, "RomanceOfTheThreeKingdomsViewPoint")
        val (_, list) = open(intent, R.string.romance_of_the_three_kingdoms_viewpoint)
        assertEquals("Why the Oath Mattered", list.row(0))
    }
}
