/*
 * Lays out a count label that takes the spare width, followed by Delete, Keep and Done, and wires
 * them to a LibraryViewModel in bind. The label and whether Delete and Keep are enabled follow the
 * view model's selectedItems stream.
 */
package com.evsanor.android.oem.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import accounts.onboarding.DialogClickHandler
import app.issues.LibraryViewModel
import app.publications.ui.ConfirmDeleteClickListener
import com.nacion2.xalokpaper2.R
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * My Library's edit-mode toolbar: how many issues are selected, Delete (asks, then deletes the
 * selection: ConfirmDeleteClickListener), Keep (the selection is kept from clean-up:
 * DialogClickHandler, LibraryViewModel.updatePreventCleanup) and Done, which leaves edit mode and
 * drops the selection.
 */
class ToolbarActionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val count = TextView(context)
    private val delete = Button(context)
    private val keep = Button(context)
    private val done = Button(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Zero width with weight 1 lets the count fill the space left of the buttons.
        addView(count, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        delete.setText(R.string.btn_delete)
        done.setText(R.string.btn_done)
        keep.setText(R.string.btn_keep)
        addView(delete)
        addView(keep)
        addView(done)
    }

    fun bind(viewModel: LibraryViewModel) {
        delete.setOnClickListener(ConfirmDeleteClickListener(this, viewModel))
        keep.setOnClickListener(DialogClickHandler(1, viewModel))
        // The set is cleared before it is emitted, so observers see an empty selection before edit
        // mode off is announced.
        done.setOnClickListener {
            viewModel.editMode = false
            viewModel.selectedSet.clear()
            viewModel.selectedItems.onNext(viewModel.selectedSet)
            viewModel.editModeSubject.onNext(false)
        }
        viewModel.disposables.add(viewModel.selectedItems.observeOn(AndroidSchedulers.mainThread()).subscribe({
            count.text = it.size.toString()
            // An empty selection disables Delete and Keep; Done stays enabled.
            delete.isEnabled = it.isNotEmpty()
            keep.isEnabled = it.isNotEmpty()
        }, { timber.log.Timber.e(it) }))
    }
}
