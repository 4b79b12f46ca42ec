package app.data

/**
 * Maps data (server XML) to the app's models.
 */
class DataMapper
