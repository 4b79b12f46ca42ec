package main

import io.reactivex.functions.Action

/** Completion needs nothing done (Main's resource update: only its errors are logged). */
class NoOpAction : Action {
    override fun run() {
    }
}
