/*
 * A search bar built from the publication_search_view layout. The two-argument constructor reads
 * the search theme attributes for backgrounds and colours, inflates the layout and wires the
 * field's listeners. Typing goes through SearchTextWatcher, which calls updateIconState and hands
 * the query to listener. The keyboard's search action, through SearchEditorActionListener, hides
 * the keyboard and reports onSearchClosed. The lateinit views are set only in the two-argument
 * constructor, so the methods that touch them need a view built through it.
 */
package com.evsanor.android.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import collection.FunctionClickListener
import com.nacion2.xalokpaper2.R
import device.DeviceInfo
import flow.PostFocusRunnable
import handlers.CloseClickListener
import app.issue.ThemeAttrIds
import app.navigation.MultiClickListener
import app.ui.widgets.SearchClearClickListener
import app.ui.widgets.SearchFocusChangeListener
import app.ui.widgets.SearchHideRunnable
import app.ui.widgets.SearchKeyListener

class SearchView : RelativeLayout {

    /**
     * Read by the text watcher and the editor action listener; while it is null, query changes and
     * closing go unreported.
     */
    var listener: SearchListener? = null
    /**
     * When true, updateIconState shows the back icon even with no focus and no text, whatever
     * showBackIcon says.
     */
    var forceShowBackIcon: Boolean = false

    val uiHandler = Handler(Looper.getMainLooper())

    lateinit var searchEditText: EditText

    /** The view the close button's keyboard hide is posted on: the search view itself. */
    val rootLayout: View get() = this

    lateinit var searchMagIcon: ImageView
    private var focusedBackground: Drawable? = null
    private var unfocusedBackground: Drawable? = null
    private var searchIconColor: Int = 0
    private var backIconColor: Int = 0
    var showBackIcon: Boolean = true
    private lateinit var searchClose: ImageView
    private lateinit var progressIndicator: View

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
        // Stays -1 unless index 16 is set or the device defaults to dark text; it is applied to
        // the field only after inflation.
        var textColor = -1
        var hintColor = 0
        // Indices below refer to entries of ThemeAttrIds.searchViewAttrs
        val ta = context.theme.obtainStyledAttributes(
            attrs, ThemeAttrIds.searchViewAttrs, 0, 0
        )
        try {
            // Index 5, or else search_white_bg, seeds both backgrounds, so a theme setting only
            // index 5 gets one drawable for both states; indices 4 and 3 below override each
            // separately.
            focusedBackground = (if (ta.hasValue(5)) ta.getDrawable(5) else null)
                ?: resources.getDrawable(R.drawable.search_white_bg, null)
            unfocusedBackground = focusedBackground

            if (ta.hasValue(16)) {
                textColor = ta.getColor(16, 0)
            } else if (DeviceInfo.isDarkTextDefault()) {
                textColor = -0x1000000
            }

            if (ta.hasValue(4)) {
                unfocusedBackground = ta.getDrawable(4)
            }
            if (ta.hasValue(3)) {
                focusedBackground = ta.getDrawable(3)
            }
            if (ta.hasValue(6)) {
                ta.getDrawable(6)
            }

            hintColor = ta.getColor(11, resources.getColor(R.color.search_hint_color))
            // The hint colour doubles as the magnifier icon's tint in the search state.
            searchIconColor = hintColor
            ta.getColor(
                10,
                resources.getColor(R.color.search_hint_color_focused)
            )
            backIconColor = if (ta.hasValue(12)) {
                ta.getColor(12, 0)
            } else {
                ContextCompat.getColor(context, R.color.local_store_search_back_icon_color)
            }
            if (ta.hasValue(7)) {
                background = ta.getDrawable(7)
            }
        } finally {
            // In finally so the attributes are recycled even when a read throws.
            ta.recycle()
        }

        // Must follow the attribute reads and precede the findViewById calls that fill the
        // lateinit fields.
        LayoutInflater.from(context).inflate(R.layout.publication_search_view, this)
        searchEditText = findViewById(R.id.et_search_view)
        searchClose = findViewById(R.id.searchClose)
        searchMagIcon = findViewById(R.id.search_mag_icon)
        progressIndicator = findViewById(R.id.loading_indicator)

        searchEditText.background = unfocusedBackground
        // The starting tint is backIconColor; updateIconState retints with searchIconColor once it
        // picks the search icon.
        searchMagIcon.setColorFilter(backIconColor, PorterDuff.Mode.SRC_ATOP)

        if (resources.getBoolean(R.bool.publications_search_tint_close_button)) {
            searchClose.setColorFilter(backIconColor, PorterDuff.Mode.SRC_ATOP)
        }
        searchEditText.setTextColor(textColor)
        searchEditText.setHintTextColor(hintColor)
        searchEditText.hint = context.getString(R.string.search_local_store) + "..."

        // The default icon tap; setSearchIconClickListener replaces it, as
        // setSearchCloseClickListener replaces the close listener.
        searchMagIcon.setOnClickListener(SearchClearClickListener(this))
        searchEditText.onFocusChangeListener = SearchFocusChangeListener(this)
        searchClose.setOnClickListener(CloseClickListener(2, this))
        searchEditText.addTextChangedListener(SearchTextWatcher(this))
        searchEditText.setOnEditorActionListener(SearchEditorActionListener(this))
        searchEditText.setOnKeyListener(SearchKeyListener(this))
    }

    /**
     * Does nothing unless the field has focus; the SearchHideRunnable is posted so it runs on the
     * main thread after the current event.
     */
    fun clearSearchFocus() {
        if (searchEditText.hasFocus()) {
            searchEditText.clearFocus()
            hideKeyboard()
            uiHandler.post(SearchHideRunnable(this))
        }
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }

    fun setSearchIconClickListener(clickListener: () -> Unit) {
        searchMagIcon.setOnClickListener(FunctionClickListener(2, clickListener))
    }

    fun setSearchCloseClickListener(clickListener: () -> Unit) {
        searchClose.setOnClickListener(MultiClickListener(2, this, clickListener))
    }

    fun requestSearchFocus() {
        searchEditText.requestFocus()
        uiHandler.postDelayed(PostFocusRunnable(1, this), 300L)
    }

    fun updateIconState() {
        // Derived from focus or text, not from the keyboard itself: an unfocused field holding "a"
        // still counts as visible.
        val keyboardVisible = searchEditText.hasFocus() || searchEditText.text?.isNotEmpty() ?: false
        searchEditText.background = if (keyboardVisible) focusedBackground else unfocusedBackground

        // && binds tighter than ||, so forceShowBackIcon alone suffices; otherwise both
        // keyboardVisible and showBackIcon are needed. An empty unfocused field without the force
        // flag gets ic_search tinted searchIconColor.
        if (forceShowBackIcon || keyboardVisible && showBackIcon) {
            searchMagIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
            searchMagIcon.setColorFilter(backIconColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            searchMagIcon.setImageResource(R.drawable.ic_search)
            searchMagIcon.setColorFilter(searchIconColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    fun setHint(resourceId: Int) {
        searchEditText.setHint(resourceId)
    }

    fun setInProgress(inProgress: Boolean) {
        progressIndicator.visibility = if (inProgress) View.VISIBLE else View.GONE
        // With text and inProgress true, the indicator shows and the close button hides; with
        // inProgress false and an empty field, both hide.
        val canClose = !inProgress && searchEditText.text.isNotEmpty()
        searchClose.visibility = if (canClose) View.VISIBLE else View.GONE
    }

    fun setText(query: String?) {
        searchEditText.setText(query)
        // Puts the cursor at the end; a null query empties the field and selects position 0.
        searchEditText.setSelection(query?.length ?: 0)
    }

    interface SearchListener {
        fun onQueryChanged(query: String)
        fun onSearchClosed()
    }
}
