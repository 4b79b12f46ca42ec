/*
 * Holds the subscription screen's state as LiveData: the filtered, sorted subscription list, a
 * loading flag and error dialog events. Loading syncs all subscriptions, keeps those whose
 * serviceName matches the service found for serviceId, and sorts them with BY_DATE. Removal runs
 * SubscriptionTask on an io thread. Back on the main thread, it either prunes the list through
 * RemoveSubscriptionTask or posts a dialog offering retry or cancel, where retry repeats the
 * removal. Every subscription is kept in disposables, which are cleared with the ViewModel.
 */
package app.subscriptions2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.ServiceLocator
import app.subscriptions.SubscriptionManager
import app.ui2.ErrorAction
import app.ui2.ErrorEvent
import app.ui2.Resource
import app.ui2.StringResolver
import app.viewmodel.toErrorWithResources
import lanlerix.IxnoTorSubscription
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.net.exception.ResponseException
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class SubscriptionViewModel(private val resourcesManager: StringResolver) : ViewModel() {

    /**
     * If getService returns null for this id, loading leaves every LiveData untouched.
     */
    var serviceId: Long? = null
    val subscriptionsLiveData = MutableLiveData<Resource<List<IxnoTorSubscription>>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val dialogLiveData = MutableLiveData<ErrorEvent>()

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun removeSubscription(deliverySubscription: IxnoTorSubscription) {
        // Reset to false by RemoveSubscriptionTask on success or by the error handler.
        loadingLiveData.value = true
        Completable.fromAction(
            SubscriptionTask(
                0,
                deliverySubscription
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RemoveSubscriptionTask(this, deliverySubscription),
                FunctionAdapter2(
                    0
                ) {
                    // Passed as the error Consumer, so only accept runs and the type 0 cast in
                    // apply is never reached here.
                    loadingLiveData.value = false
                    val retryTask = RetryTask(this, deliverySubscription)
                    // A ResponseException shows its own message, and other errors show the
                    // connection error text; a null message falls back to error_contacting_server.
                    val message: String? = when (it) {
                        is ResponseException -> it.message
                        else -> {
                            resourcesManager.getString2(R.string.error_connection)
                        }
                    }
                    val errorEvent = ErrorEvent(
                        resourcesManager.getString2(R.string.error_dialog_title),
                        message
                            ?: resourcesManager.getString2(R.string.error_contacting_server),
                        ErrorAction(
                            resourcesManager.getString2(R.string.btn_retry),
                            retryTask
                        ),
                        ErrorAction(
                            resourcesManager.getString2(R.string.btn_cancel),
                            null
                        )
                    )
                    dialogLiveData.value = errorEvent
                }
            ).let { disposables.add(it) }
    }

    fun loadIxnoTorSubscriptions() {
            ServiceLocator.getInstance().serviceManager.getService(serviceId)?.let { service ->
                subscriptionsLiveData.value = Resource.Loading()
                val disposable = SubscriptionManager.syncSubscriptions()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { ixnoTorSubscriptions ->
                            ixnoTorSubscriptions.filter {
                                service.serviceName == it.serviceName
                            }.toMutableList().also {
                                // Sorts the filtered copy in place by title before publishing it.
                                it.sortWith(FunctionComparator(SubscriptionDateComparator.BY_DATE))
                                subscriptionsLiveData.value = Resource.Success(it, false)
                            }
                        },
                        {
                            // Any sync error replaces the list with an error Resource built from
                            // resourcesManager strings.
                            subscriptionsLiveData.value =
                                it.toErrorWithResources<List<IxnoTorSubscription>>(resourcesManager)
                        })

                // Tracked so that onCleared can dispose a sync that is still running.
                disposables.add(disposable)
            }
    }
}
