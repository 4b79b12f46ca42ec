/*
 * Handles a save click in a mode chosen by kind. Kind 0 asks a SplashFragment2's callback to start
 * sign-in. Other kinds read a collection name from a SessionStore form, reject it if blank, and
 * otherwise build a create or update request. The choice depends on whether the store already
 * holds a collection and on the connectivity check: one branch sends a JSON body through
 * ApiRequestBuilder, the other builds a request object and chains repository steps. The resulting
 * Single runs a result consumer after success, is observed on the main thread, and its observer is
 * kept in the store's disposables.
 */
package app.ui3

import android.text.TextUtils
import android.view.View
import actions.UpdateCollectionAction
import app.catalog3.ErrorDialogUpdater
import app.catalog3.ReadingViewUpdater
import callbacks.ResultMapper
import app.collections.store.CollectionFactory
import app.collections.store.CollectionRepository
import app.collections.store.CollectionUpdateTask
import com.google.gson.JsonObject
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.net.ApiRequestBuilder
import dialogs.SessionStore
import app.reading.listeners.ResultConsumer
import requests.CreateCollectionRequest
import requests.UpdateCollectionRequest
import app.ui2.NetworkUtils

class CollectionSaveClickListener(
    val listener: View.OnCreateContextMenuListener,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = listener as SplashFragment2
                fragment.listener?.onSignInClicked()
            }
            else -> {
                val store = listener as SessionStore
                // The text is trimmed before the check, so a name of only spaces counts as empty;
                // editText is asserted non-null and throws if the input layout has none.
                val text = store.nameInput.editText!!.text.toString().trim()
                if (TextUtils.isEmpty(text)) {
                    store.nameInput.error = store.context.getString(R.string.error_collection_name_not_empty)
                } else {
                    // resetState runs only after the name passes, so a rejected name changes
                    // nothing but the field's error.
                    store.resetState()
                    val existing = store.collection
                    val isPublic = store.isPublicCheckbox.isChecked
                    val loader = store.loader
                    // A null collection selects the create path; otherwise the existing
                    // collection's id drives the update.
                    val action = if (existing == null) {
                        val repository = loader.store
                        val service = loader.service
                        if (NetworkUtils.isInternetConnected()) {
                            val builder = ApiRequestBuilder(service, "collections/")
                            val body = JsonObject()
                            body.addProperty("name", text)
                            body.addProperty("isPublic", isPublic)
                            builder.body = body.toString()
                            builder.toSingle()
                        } else {
                            val request = CreateCollectionRequest()
                            val body = JsonObject()
                            // This body uses the title and is_public keys, unlike the name and
                            // isPublic keys sent through ApiRequestBuilder.
                            body.addProperty("title", text)
                            body.addProperty("is_public", isPublic)
                            request.body = body
                            // The send result is mapped first by CollectionFactory with the
                            // entered name and flag, then by ResultMapper with the repository.
                            io.reactivex.internal.operators.single.SingleMap(
                                io.reactivex.internal.operators.single.SingleMap(
                                    CollectionRepository.send(service, request),
                                    CollectionFactory(text, isPublic)
                                ),
                                ResultMapper(2, repository)
                            )
                        }
                    } else {
                        val repository = loader.store
                        val service = loader.service
                        if (NetworkUtils.isInternetConnected()) {
                            // For example, an id of 42 gives the path collections/42/.
                            val path = "collections/" + existing.id + "/"
                            val builder = ApiRequestBuilder(service, path)
                            val body = JsonObject()
                            body.addProperty("name", text)
                            body.addProperty("isPublic", isPublic)
                            builder.body = body.toString()
                            // The update path uses toSingleWithSession, whereas the create path
                            // uses toSingle.
                            builder.toSingleWithSession()
                        } else {
                            val collectionId = existing.id
                            val request = UpdateCollectionRequest()
                            request.collectionId = collectionId
                            val body = JsonObject()
                            body.addProperty("title", text)
                            body.addProperty("is_public", isPublic)
                            request.body = body
                            // A localId other than -1 runs UpdateCollectionAction locally; -1
                            // sends the request through CollectionRepository instead.
                            val offlineCompletable: io.reactivex.Completable = if (existing.localId != -1L) {
                                io.reactivex.internal.operators.completable.CompletableFromAction(UpdateCollectionAction(request, existing))
                            } else {
                                io.reactivex.internal.operators.completable.CompletableFromSingle(CollectionRepository.send(service, request))
                            }
                            // The CollectionUpdateTask callable runs only after the completable
                            // completes; if the completable fails, that error is emitted and the
                            // callable never runs.
                            io.reactivex.internal.operators.single.SingleDelayWithCompletable(
                                io.reactivex.internal.operators.single.SingleFromCallable(
                                    CollectionUpdateTask(repository, existing, text, isPublic)
                                ),
                                offlineCompletable
                            )
                        }
                    }
                    // ResultConsumer runs on the thread that emits the success, because the hop to
                    // the main thread comes after it.
                    val consumer = io.reactivex.internal.operators.single.SingleDoAfterSuccess(action, ResultConsumer(1, loader))
                    val scheduled = consumer.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                        ReadingViewUpdater(5, store),
                        ErrorDialogUpdater(4, store)
                    )
                    scheduled.subscribe(observer)
                    // Adding the observer to the store's disposables lets it be disposed along
                    // with the store's other subscriptions.
                    store.disposables.add(observer)
                }
            }
        }
    }
}
