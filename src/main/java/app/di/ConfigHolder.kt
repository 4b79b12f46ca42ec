package app.di

/**
 * The configuration module the app graphs are built with (the app component reads it as its issues
 * module). It holds no state: every graph gets a fresh one.
 */
class ConfigHolder
