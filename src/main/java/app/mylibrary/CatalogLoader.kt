package app.mylibrary

/** A catalog load of My Library; its [Result] is what a load's mapping step hands on. */
class CatalogLoader {
    /** The outcome of one catalog load. */
    interface Result
}
