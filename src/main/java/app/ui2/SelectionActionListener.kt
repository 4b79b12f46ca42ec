/*
 * A dialog button listener whose kind selects the action. Kind 0 dismisses the dialog and reports
 * an OrderHelper's completion as false. Any other kind deletes the LibraryViewModel's selected
 * items that are not trials.
 */
package app.ui2

import android.content.DialogInterface
import app.issues.LibraryViewModel
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectionActionListener(private val kind: Int, private val target: Any) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                val oh = target as OrderHelper
                di.dismiss()
                oh.notifyCompletion(false)
            }
            else -> {
                val libvm = target as LibraryViewModel
                di.dismiss()
                val items = libvm.selectedSet
                val offline = libvm.deleteItemsUseCase
                val filtered = items.filter { !it.isTrial }
                // The delete use case processes each item, and the results are gathered into one
                // list; an empty selection still gives an empty list.
                val deleted = Flowable.fromIterable(filtered)
                    .flatMap { offline.process(it) }
                    .toList()
                    .map { it.toTypedArray().toList() }
                // subscribeOn runs the chain on the io scheduler, doOnSuccess included. Only the
                // final callbacks run on the main thread, and both of them clear the issue list.
                val disposable = deleted
                    .doOnSuccess { libvm.onItemsDeleted(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { libvm.viewState.issueItems.value = emptyList() },
                        { libvm.viewState.issueItems.value = emptyList() }
                    )
                libvm.disposables.add(disposable)
            }
        }
    }
}
