package dj

/** A state change a library screen observes: the value pushed into its LiveData holder. */
class StateUpdate
