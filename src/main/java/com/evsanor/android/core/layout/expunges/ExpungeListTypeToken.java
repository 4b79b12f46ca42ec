/*
 * Captures the generic type ArrayList<PageSize> so Gson can deserialize the stored rects column.
 */
package com.evsanor.android.core.layout.expunges;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.PageSize;

class ExpungeListTypeToken extends TypeToken<ArrayList<PageSize>> {
    public ExpungeListTypeToken() {}
}
