package app.comments

/**
 * The user's text reading settings (font size, theme) for articles and comments.
 */
class ReadingSettings
