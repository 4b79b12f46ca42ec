package services

/**
 * The orders of issues the app places. [OrderChanged] is posted on the event bus when an order
 * changed (placed, paid or cancelled), so screens showing it refresh.
 */
object OrderManager {
    class OrderChanged
}
