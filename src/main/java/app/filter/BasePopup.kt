package app.filter

/**
 * A filter popup the catalog view model asks the screen to open (posted through filterEvents): the
 * subclasses carry the filter, the choices to list and the view to anchor to.
 */
abstract class BasePopup
