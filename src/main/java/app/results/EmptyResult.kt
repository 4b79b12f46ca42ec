package app.results

/** A load that gave nothing (its error dropped). */
class EmptyResult
