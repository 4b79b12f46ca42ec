package com.evsanor.android.newspaperview

import android.graphics.RectF
import app.pages.Page

/** A page shown on screen, with where it is drawn. */
class VisiblePage(val page: Page?, val bounds: RectF)
