package services

/** A value a callback fills in for the code that set it up (e.g. a count a parser's listener keeps). */
class Ref<T>(@JvmField var value: T)
