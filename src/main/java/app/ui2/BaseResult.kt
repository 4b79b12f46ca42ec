package app.ui2

/** The base of the results a screen's action ends with (ErrorResult: the action failed). */
abstract class BaseResult
