/*
 * An RxJava Action that counts the given latch down by one each time it runs.
 */
package app.ui2

import io.reactivex.functions.Action
import java.util.concurrent.CountDownLatch

class CountDownRunnable(val latch: CountDownLatch) : Action {
    override fun run() {
        latch.countDown()
    }
}
