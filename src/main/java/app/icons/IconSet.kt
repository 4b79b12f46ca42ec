package app.icons

/** The set of icons the app's theme draws its toolbars and tabs with (the app's own drawables). */
class IconSet
