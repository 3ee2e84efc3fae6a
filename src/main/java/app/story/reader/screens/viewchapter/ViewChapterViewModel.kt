/*
 * Picks one chapter of a book by chapterId and exposes it as LiveData, reading the whole book from
 * assets once at construction. Its factory carries the book name and the id in.
 */
package app.story.reader.screens.viewchapter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.story.reader.book.Books
import app.story.reader.book.Chapter

/**
 * The [ViewModel] that holds the chapter [chapterId] of the book [bookName]
 */
class ViewChapterViewModel(application: Application, val bookName: String, val chapterId: Int) :
    AndroidViewModel(application) {

    private val chapter = MutableLiveData<Chapter>().apply {
        // If no chapter has that id, the LiveData keeps no value and observers are never called;
        // with duplicate ids the first match wins.
        Books.getChapters(application, bookName).find { it.chapterId == chapterId }?.let { value = it }
    }

    fun getChapter(): LiveData<Chapter> = chapter

    /**
     * Creates the [ViewChapterViewModel] of the chapter [chapterId] of the book [bookName]
     */
    class ViewChapterViewModelFactory(
        val application: Application, val bookName: String, val chapterId: Int
    ) : ViewModelProvider.Factory {

        /**
         * The factory ignores modelClass and always builds this type.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ViewChapterViewModel(application, bookName, chapterId) as T
    }
}
