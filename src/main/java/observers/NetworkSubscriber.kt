package observers

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver

/** An observer of a stream made of its three callbacks (item, error, end); a Disposable, so a screen can keep and end it. */
class NetworkSubscriber<T> private constructor(observer: LambdaObserver<T>) : Observer<T> by observer, Disposable by observer {

    constructor(onNext: (T) -> Unit, onError: Consumer<in Throwable>, onComplete: Action) :
        this(LambdaObserver<T>(Consumer { onNext(it) }, onError, onComplete, Functions.emptyConsumer()))
}
