package app.di

/** The magazine graph's holder module. It holds no state. */
class MirovikHolder
