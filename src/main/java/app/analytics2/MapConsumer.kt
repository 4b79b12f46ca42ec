package app.analytics2

import app.dradavo.MyLibraryCatalog
import app.files.NewspaperMoveTask
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import java.io.File

/**
 * The settings' storage move (kind 2): maps the library to the moves of its issues, one after
 * another, into [directory] (null: the default folder).
 */
class MapConsumer(private val kind: Int, private val directory: File?) : Function<MyLibraryCatalog, CompletableSource> {
    override fun apply(library: MyLibraryCatalog): Completable =
        Completable.concat(library.getItemsCopy().map { Completable.create(NewspaperMoveTask(it, directory)) })
}
