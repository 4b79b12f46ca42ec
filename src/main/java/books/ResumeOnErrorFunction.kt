package books

/** Hands a failed delete to its fallback action (IgnoreErrorAction: the failure is dropped). */
class ResumeOnErrorFunction(private val action: (Throwable) -> io.reactivex.Single<Unit>) :
    io.reactivex.functions.Function<Throwable, io.reactivex.SingleSource<Unit>> {
    override fun apply(t: Throwable): io.reactivex.SingleSource<Unit> = action(t)
}
