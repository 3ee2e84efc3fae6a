/*
 * Stand-in for androidx.databinding.DataBindingUtil of the data binding runtime, which is not
 * served here. It has only the member the activities call.
 */
package androidx.databinding

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object DataBindingUtil {

    /**
     * Sets the layout [layoutId] as the content of [activity] and returns its binding, made on
     * the layout's root view. The root's tag names the binding class, which takes that view.
     */
    fun <T> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // Unlike the library's generated mapper, this stub instantiates the class that the root's
        // tag names.
        @Suppress("UNCHECKED_CAST")
        return Class.forName(root.tag as String).getConstructor(View::class.java).newInstance(root) as T
    }
}
