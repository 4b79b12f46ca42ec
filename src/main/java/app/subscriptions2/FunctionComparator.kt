/*
 * Adapts a two-argument function into a Comparator over IxnoTorSubscription, delegating each
 * compare.
 */
package app.subscriptions2

import lanlerix.IxnoTorSubscription

class FunctionComparator(private val compareFunction: (IxnoTorSubscription, IxnoTorSubscription) -> Int) :
    Comparator<IxnoTorSubscription> {
    override fun compare(a: IxnoTorSubscription, b: IxnoTorSubscription): Int {
        return compareFunction(a, b)
    }

}
