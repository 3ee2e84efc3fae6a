/*
 * Loads a book's chapters once, when the view model is built, and exposes them read-only as
 * LiveData. The nested factory passes the book name in, since the default provider supplies only
 * the Application.
 */
package app.story.reader.screens.chapterlist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.story.reader.book.Books
import app.story.reader.book.Chapter

/**
 * The [ViewModel] that holds the chapters of the book [bookName]
 */
class ChapterListViewModel(application: Application, val bookName: String) :
    AndroidViewModel(application) {

    /**
     * Parsing runs on the calling thread during construction, so any load error from Books
     * surfaces when the provider creates this view model.
     */
    private val chapters = MutableLiveData(Books.getChapters(application, bookName))

    fun getChapters(): LiveData<List<Chapter>> = chapters

    /**
     * Creates the [ChapterListViewModel] of the book [bookName]
     */
    class ChapterListViewModelFactory(val application: Application, val bookName: String) :
        ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ChapterListViewModel(application, bookName) as T
    }
}
