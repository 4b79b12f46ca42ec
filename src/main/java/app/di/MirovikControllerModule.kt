package app.di

/** The magazine graph's controller module. It holds no state. */
class MirovikControllerModule
