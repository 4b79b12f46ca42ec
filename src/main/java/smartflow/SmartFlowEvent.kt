package smartflow

/** Posted on the app's event bus to show the open issue's smart flow in the page reader. */
class SmartFlowEvent
