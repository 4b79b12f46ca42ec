/*
 * Handles the resolved user profile. It posts the profile id, and when the collections feature is
 * on, it fetches that profile's collections on the io scheduler. It maps the response through
 * `BooleanMapper` around `ParseJsonArray`, then delivers it on the main thread to
 * `CollectionRemovalHandler`, or to `CollectionErrorHandler` on failure.
 */
package app.collections

import app.catalog.CollectionApi
import app.catalog.SwitchingConsumer
import app.catalog3.BooleanMapper
import app.ui2.Resource
import com.evsanor.android.core.Service
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import profile.UserProfile
import io.reactivex.internal.operators.single.SingleMap

class ProfileIdHandler(
    private val viewModel: CollectionViewModel,
    private val service: Service
) : Function1<UserProfile, Unit> {
    override fun invoke(profile: UserProfile) {
        val profileId = profile.profileId
        // Profile success is posted before the feature check, so it is set even when no
        // collections are fetched.
        viewModel.profileState.value = Resource.Success(profileId, false)
        // Collections are fetched only when isFeatureEnabled() returns true.
        if (CollectionViewModel.isFeatureEnabled()) {
            // `SingleMap` applies the mapper to the request's success value; the cast then retypes
            // the result for the subscription below.
            val collectionsRequest = SingleMap(
                CollectionApi.fetchUserCollections(service, profileId),
                BooleanMapper(2, ParseJsonArray)
            ) as io.reactivex.Single<CollectionList>
            val single = collectionsRequest.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // Success goes to `CollectionRemovalHandler`, which receives `profileId` so it can
            // stamp it onto the list.
            val observer = ConsumerSingleObserver(
                LambdaConsumer(0, CollectionRemovalHandler(viewModel, profileId)),
                SwitchingConsumer(1, CollectionErrorHandler(viewModel))
            )
            single.subscribe(observer)
            // Added to the view model's disposables so `onCleared` also cancels this nested
            // request.
            viewModel.disposables.add(observer)
        }
    }
}
