/*
 * Hands each received library item snapshot to the progress view as its current group.
 */
package app.ui3

import com.evsanor.android.thumbnail.NewspaperDownloadProgress
import app.mylibrary.ItemSnapshot

class MylibraryGroupLambda(
    val progressView: NewspaperDownloadProgress
) : Function1<ItemSnapshot, Unit> {

    override fun invoke(snapshot: ItemSnapshot) {
        progressView.setMylibraryGroup(snapshot)
    }
}
