package app.ui2

/**
 * The state of a running operation (a purchase step) as its screen shows it: in progress
 * ([EmptyMatrix]) or done with a value ([SuccessResult]).
 */
abstract class ResultState

/** A completed operation's result: a [ResultState] (Success extends it under this name). */
typealias OperationResult = ResultState

/** The done state under the name its readers check it by. */
typealias SuccessResult = Success<*>
