/*
 * Runs Piano ID sign-in and trades its result for the app's external authorization. Creating the
 * view launches the Piano sign-in activity with request code 1 and returns an empty frame.
 * onViewCreated then builds the device authorizer and the progress dialog, which onActivityResult
 * uses. When the result comes back, a result is first delivered to the caller. On success, the
 * fragment fetches a request key, posts the Piano token with that key, and passes the resulting
 * key to the device authorizer. The progress dialog is dismissed on whichever path ends the chain.
 */
package account

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import app.catalog.KeyExtractor
import app.catalog2.ResultMapper
import app.di.ServiceLocator
import device.DeviceInfo
import app.web.BaseFragment as BaseFragment2

import com.evsanor.android.core.net.ApiRequestBuilder
import com.evsanor.android.core.Service

import io.piano.android.id.models.PianoIdAuthFailureResult as PianoError
import io.piano.android.id.models.PianoIdAuthSuccessResult as PianoSuccess

import io.piano.android.id.PianoId
import io.piano.android.id.PianoIdAuthResultContract
import io.piano.android.id.PianoIdClient

import services.DefaultServices

import io.reactivex.internal.observers.ConsumerSingleObserver as CallbackObserver2

import io.reactivex.internal.operators.single.SingleFlatMap as FlatMapSingle
import io.reactivex.internal.operators.single.SingleMap as ObservableMap

import app.accountlink.ConsumerAdapter
import app.accountlink.LambdaConsumer

import app.accountlink.ConsumerAdapter as ConsumerWrapper

import app.authorization.DeviceAuthorizer as SearchRepository

import logging.Logger

import com.google.gson.JsonObject

class PianoIdFragment : BaseFragment2() {
    /**
     * The same contract builds the sign-in intent and parses the returned activity result.
     */
    val pianoIdClient = PianoIdAuthResultContract()
    /**
     * Both lateinit fields are set in onViewCreated, and the success path of onActivityResult
     * reads them.
     */
    lateinit var progressDialog: AlertDialog
    lateinit var checker: SearchRepository
    val config = ServiceLocator.getInstance().settingsStore

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                val arr = arguments
                // A requestForResult of 0 sends no data intent. Otherwise back_command (default -1
                // when absent) is copied into a new Intent unless it equals -1.
                val args = if (arr != null && arr.getInt("requestForResult") == 0) {
                     null
                } else {
                    val backCommand = arguments?.getInt("back_command", -1)
                    val res = if (backCommand != null && backCommand == -1) { null } else { Intent().also { it.putExtra("back_command", backCommand) }}
                    res
                }

                // Result code -1 is delivered before the Piano result is parsed, so it is sent
                // whatever the sign-in outcome.
                deliverResult(-1, args)

                // A null parse result skips all further handling.
                val successResult = pianoIdClient.parseResult(resultCode, data)
                if (successResult != null) {
                    when (successResult) {
                        is PianoSuccess -> {
                            // The dialog is shown here and dismissed by each terminal callback of
                            // the chain below.
                            progressDialog.show()
                            val service = DefaultServices.current()
                            // The first request is a GET of ExternalAuth/GetRequestKey, and
                            // KeyExtractor(0) maps its response to the key string used by the
                            // flatMap.
                            val requestKey = ObservableMap(
                                    ApiRequestBuilder(service, "ExternalAuth/GetRequestKey").get(), KeyExtractor(0))
                            val token = successResult.token
                            // Exchanges the request key and the Piano ID token for an external authorization
                            val pianoAuth = FlatMapSingle(requestKey, FunctionAdapter { key: String ->
                                val payload = JsonObject()
                                // A null access token becomes a JSON null "token" property.
                                payload.addProperty("token", token?.accessToken)
                                payload.addProperty("source", "PIANOID")
                                payload.add("user", null)
                                // The posted body has the shape {"Key": key, "Data": {"token":
                                // accessToken, "source": "PIANOID", "user": null}}.
                                val requestBody = JsonObject()
                                requestBody.addProperty("Key", key)
                                requestBody.add("Data", payload)
                                val request = ApiRequestBuilder(service, "ExternalAuth/AuthorizeExtAuth")
                                request.body = requestBody.toString()
                                // ResultMapper(1, key) maps the post response, and its String
                                // output is what the success consumer receives.
                                ObservableMap(request.post(), ResultMapper(1, key))
                            })
                            // On success the key goes to the device authorizer, whose own success
                            // and error callbacks dismiss the dialog. An error in either request
                            // is routed to the outer error consumer, which also dismisses it.
                            pianoAuth.subscribe(CallbackObserver2(
                                    ActionConsumer(0, { key: String ->
                                        checker.buildAuthObservable(key, config.externalAuthConfig).subscribe(CallbackObserver2(
                                                LambdaConsumer(3, { _: Any? -> progressDialog.dismiss() }),
                                                ConsumerWrapper(1, { _: Any? -> progressDialog.dismiss() })))
                                    }),
                                    ConsumerAdapter(3, { _: Any? -> progressDialog.dismiss() })))
                        }
                        is PianoError -> {
                            Logger.tag("Piano")
                            // Piano failures are only logged, and no dialog was shown on this
                            // path.
                            Logger.log(successResult.exception)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity()
        val signInContext = PianoId.getClient().signIn()
        val intent = pianoIdClient.createIntent(activity, signInContext)
        // Request code 1 matches the only branch handled in onActivityResult.
        startActivityForResult(intent, 1)
        return FrameLayout(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checker = ServiceLocator.getInstance().loginFlowFactory().createDeviceAuthorizer(requireActivity())
        progressDialog = AlertDialog.Builder(requireActivity()).setView(ProgressBar(requireActivity()).apply {
            // The spinner gets 16dp of padding on every side, converted to pixels.
            val pad = DeviceInfo.dpToPx(16)
            setPadding(pad, pad, pad, pad)
        }).create()
    }

    companion object {
        /**
         * This has the same value as the requestForResult check in onActivityResult that
         * suppresses the result intent.
         */
        const val NO_RESULT = 0
    }
}
