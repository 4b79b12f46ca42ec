package com.evsanor.android.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import logging.Logger;

/**
 * The query field of the search view: an auto-complete field whose drop-down lists the
 * suggestions and results of the text typed.
 */
public class SearchAutoComplete extends AppCompatAutoCompleteTextView {

    public SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A search for query failed: the error is logged and, while the field still shows that query,
     * the drop-down is closed, since it has nothing to list for it. A search for text the user has
     * typed over since leaves the drop-down of the newer text alone.
     */
    public static void onSearchError(SearchAutoComplete view, CharSequence query, Throwable error) {
        Logger.log(error);
        if (TextUtils.equals(view.getText(), query) && view.isPopupShowing()) {
            view.dismissDropDown();
        }
    }
}
