/*
 * Drives the home screen from two event-bus streams and from home events sent through the base
 * presenter. Login events become a LoginChanged effect, and service-added events whose service is
 * primary become a PrimaryAccountChanged state; both are delivered on the Android main thread. A
 * RequestToken event fetches the home feed token, maps it to a string and hands it to
 * HomeFeedTokenHandler, which sends it back as an effect, while failures go to ErrorLogger. Every
 * subscription is held in one disposable bag that onCleared empties.
 */
package app.home

import events.LoginEvent
import account.ServiceAddedEvent
import app.analytics3.CompositeAnalyticsTracker
import api.HomeFeedTokenMapper
import bus.EventBus
import com.evsanor.android.core.net.ApiRequestBuilder
import services.DefaultServices
import app.providers.AppConfiguration
import app.providers.UserSettings
import presenter.PresenterAction as BaseEvent
import presenter.BasePresenter
import presenter.PresenterState as BaseState
import rx.DisposableHelper

class HomeViewModel(
    val appConfiguration: AppConfiguration,
    val userSettings: UserSettings,
    val analyticsService: CompositeAnalyticsTracker
) : BasePresenter() {
    /**
     * Holds the bus subscriptions and the token requests so that they all stop together when the
     * view model is cleared.
     */
    val bag = io.reactivex.disposables.CompositeDisposable()

    init {
        val eventBus = EventBus.instance
        val loginSubscription = eventBus
            .listen(LoginEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                sendEvent(HomeEffect.LoginChanged)
            }
        DisposableHelper.add(bag, loginSubscription)

        // only services that became the primary account update the state
        val primaryAccountSubscription = io.reactivex.internal.operators.flowable.FlowableFilter(eventBus.listen(ServiceAddedEvent::class.java)) { serviceAdded ->
            serviceAdded.service.isPrimary
        }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { primaryAccountChanged ->
                updateState(HomeState.PrimaryAccountChanged(primaryAccountChanged))
            }

        DisposableHelper.add(bag, primaryAccountSubscription)
    }

    override fun onCleared() {
        // clear disposes the held subscriptions but leaves the bag usable for later additions.
        bag.clear()
    }

    override val initialState: BaseState
        get() = HomeState.Initial

    override fun handle(event: BaseEvent) {
        // The cast throws ClassCastException for any event that is not a HomeEvent.
        when (val homeEvent = event as HomeEvent) {
            HomeEvent.RequestToken -> {
                val tokenRequest = io.reactivex.internal.operators.single.SingleMap(
                    ApiRequestBuilder(DefaultServices.current(), "v1/homefeed/token").get(),
                    HomeFeedTokenMapper()
                )
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver<String>(HomeFeedTokenHandler(this), ErrorLogger.instance)
                tokenRequest.subscribe(observer)
                DisposableHelper.add(bag, observer)
            }
            is HomeEvent.Promo -> analyticsService.trackPromoDialogAction(homeEvent.promoType, homeEvent.dialogAction, homeEvent.homeTab)
        }
    }
}
