package com.evsanor.android.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ArrayAdapter
import app.di.ServiceLocator
import app.history.RecentSearches
import app.search.SearchEditorActionListener
import app.search.SearchIconClickListener
import app.search.SearchQuery
import app.search.SearchQueryListener
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The flows' search bar: the search icon, the query field and a close button. The bar itself
 * ([getContentView]) is placed by the screen where it fits (a flow puts it in its toolbar's tinted
 * area). The query goes to the [OnQueryTextListener] as it is typed and when it is submitted
 * (the keyboard's search action); closing the search tells the [Listener]. Each submitted query
 * is kept in the search history (SearchQueryListener), and the field offers the recent ones as
 * suggestions when it gains focus; picking one submits it.
 */
class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Told when the user closes the search. */
    interface Listener {
        fun onClose()
    }

    /** Hears the query: each change of its text, and its submission. Returns whether it handled it. */
    interface OnQueryTextListener {
        fun onQueryTextChange(newText: String): Boolean

        fun onQueryTextSubmit(query: String): Boolean
    }

    /** The query field. */
    @JvmField
    val queryText: AutoCompleteTextView

    /** Whether the bar shows only its icon (no query is being typed). */
    @JvmField
    var iconified = true

    private val contentView: LinearLayout
    private var listener: Listener? = null
    private var queryTextListener: OnQueryTextListener? = null
    private var resetTextOnBack = false
    private val searchCallback = SearchQueryListener(this)

    init {
        val density = resources.displayMetrics.density
        contentView = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        val iconSize = (40 * density).toInt()
        val searchIcon = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_search)
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener(SearchIconClickListener(this@SearchView))
        }
        queryText = AutoCompleteTextView(context).apply {
            setSingleLine(true)
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            background = null
            setOnEditorActionListener(SearchEditorActionListener(this@SearchView))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    queryTextListener?.onQueryTextChange(s?.toString() ?: "")
                }
            })
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    iconified = false
                    showHistory()
                }
            }
            setOnItemClickListener { _, _, _, _ -> submitQuery() }
        }
        val closeButton = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { closeSearch() }
        }
        contentView.addView(searchIcon, LinearLayout.LayoutParams(iconSize, iconSize))
        contentView.addView(queryText, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        contentView.addView(closeButton, LinearLayout.LayoutParams(iconSize, iconSize))
    }

    /** The bar (icon, query field, close button), for the screen to place. */
    fun getContentView(): View = contentView

    fun setHint(hint: CharSequence?) {
        queryText.hint = hint
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setOnQueryTextListener(listener: OnQueryTextListener?) {
        queryTextListener = listener
    }

    /** Whether closing the search also clears the query typed. */
    fun setResetTextOnBack(reset: Boolean) {
        resetTextOnBack = reset
    }

    /** The query typed so far. */
    val query: CharSequence
        get() = queryText.text ?: ""

    /** Puts [query] in the field (null clears it) and, with [submit], submits it. */
    fun setQuery(query: CharSequence?, submit: Boolean) {
        queryText.setText(query)
        queryText.setSelection(queryText.text?.length ?: 0)
        if (submit) {
            submitQuery()
        }
    }

    /** Shows only the icon (true) or opens the query field (false). */
    fun setIconified(iconified: Boolean) {
        this.iconified = iconified
        if (iconified) {
            queryText.clearFocus()
            hideKeyboard()
        }
    }

    /** Whether the bar starts as the icon only (true) or with its query field open (false). */
    fun setIconifiedByDefault(iconified: Boolean) {
        setIconified(iconified)
    }

    /** Closes the field's suggestion list. */
    fun dismissPopup(immediate: Boolean) {
        queryText.dismissDropDown()
    }

    /** The listener the submitted queries go to. */
    fun getSearchController(): OnQueryTextListener? = queryTextListener

    /** The recent searches starting with the text typed, as the field's suggestions. */
    private fun showHistory() {
        val database = try {
            ServiceLocator.getInstance().searchDatabase
        } catch (e: RuntimeException) {
            return
        }
        RecentSearches.load(database, 5, queryText.text.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->
                queryText.setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, items.map { it.text }))
                if (items.isNotEmpty() && queryText.hasFocus()) queryText.showDropDown()
            }, {})
    }

    /** Hands the query to the listener as submitted (and to the history) and puts the keyboard away. */
    fun submitQuery() {
        searchCallback.onSearch(SearchQuery(query.toString()))
        queryTextListener?.onQueryTextSubmit(query.toString())
        hideKeyboard()
    }

    /** Ends the search: the field loses focus (and its text, see setResetTextOnBack) and the listener hears onClose. */
    fun closeSearch() {
        dismissPopup(true)
        if (resetTextOnBack) {
            queryText.setText("")
        }
        setIconified(true)
        listener?.onClose()
    }

    private fun hideKeyboard() {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputManager?.hideSoftInputFromWindow(queryText.windowToken, 0)
    }
}
