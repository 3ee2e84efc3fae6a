/*
 * Reads the manifest label and hands plain text to the system share chooser.
 */
package app.tools.share

import android.content.Context
import android.content.Intent

/**
 * Helpers for sharing from the app
 */
object ShareUtils {

    /**
     * @return The app's label from the manifest
     */
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * Opens the system's chooser to share [text] as plain text
     */
    fun shareText(context: Context, text: String) {
        // Only EXTRA_TEXT is set, so targets receive the text with no subject.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // A null title lets the chooser use its default heading.
        context.startActivity(Intent.createChooser(intent, null))
    }
}
