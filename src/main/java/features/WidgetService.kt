package features

/**
 * The widget feature of the account component (provided once per component by WidgetFactory and
 * handed to the analytics feature with the other features).
 */
interface WidgetService
