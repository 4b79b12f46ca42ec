package model

/** A link an article offers to share or open (its address). */
class ShareLink(@JvmField val url: String?)
