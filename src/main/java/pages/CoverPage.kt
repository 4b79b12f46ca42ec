package pages

import app.pages.Page

/** The first page of an issue, shown alone (never in a spread) and under the web viewer's cover content. */
class CoverPage(index: Int) : Page(index)
