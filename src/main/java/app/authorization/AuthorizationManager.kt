/*
 * Registers this device or a user account with the sign-in service over XML requests, and turns
 * the server's reply into a stored, current Service. registerDevice, registerByKey and signIn each
 * build a differently shaped XML body and pass it to processRegistration. processRegistration
 * parses the reply, writes a row to the services table, forwards any pending token, saves the
 * device id, adds the service to the ServiceManager and waits for account sync before announcing
 * the authorization. deauthorize goes the other way: it keeps the service's token in the session
 * store, sends an unregister request and removes the service. The three registration entry points
 * serialize on lock.
 */
package app.authorization

import android.content.ContentValues
import android.text.TextUtils
import api.AccountSync
import app.catalog.CatalogUrls
import api.SubscriptionApi
import app.catalog.IssueDatesRequest as XmlRequest
import app.providers.ContextHelper
import app.providers.UserSettings
import sessions.Session as AuthStore
import app.sessions.ResultMapper as TaskMapper
import app.sessions.TokenForwarder
import com.evsanor.android.core.Service
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.net.AuthService
import com.evsanor.android.core.net.exception.InvalidResponseException
import com.evsanor.android.core.net.exception.ResponseException
import com.evsanor.android.view.model.UserInfo
import bus.EventBus as AppEvents
import app.callbacks.IndexedConsumer
import app.di.ServiceLocator
import logging.Logger
import io.reactivex.internal.observers.ConsumerSingleObserver as CallbackObserver
import app.events.AuthorizationEvent
import io.reactivex.internal.observers.CallbackCompletableObserver as ActionObserver
import io.reactivex.internal.observers.BlockingMultiObserver as BlockingWaiter
import io.reactivex.Observable as ItemStream
import app.schedulers.IoScheduler as Pools
import app.ui2.CountDownRunnable
import app.ui2.MutableRef
import io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable as StreamToTask
import subscriptions.ErrorCallback
import subscriptions.SuccessCallback
import io.reactivex.internal.operators.completable.CompletableFromSingle as FromDeferred
import io.reactivex.internal.operators.completable.CompletableHide as WrappedTask
import util.StringUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Holds the settings, context helper, service manager and session store that the registration and
 * sign-out paths read from or write to.
 */
class AuthorizationManager(
    private val settings: UserSettings,
    @JvmField val config: ContextHelper,
    @JvmField val serviceManager: ServiceManager,
    private val authStore: AuthStore
) {
    /**
     * Monitor taken by registerDevice, registerByKey and signIn; deauthorize and direct calls to
     * processRegistration do not take it.
     */
    @JvmField val lock = Object()

    fun registerDefault(): Service {
        // Device registration with no ticket, under the service name from config.
        return registerDevice(null, config.serviceName)
    }

    @Throws(ResponseException::class)
    fun registerDevice(ticket: String?, serviceName: String?): Service {
        synchronized(lock) {
            val serviceManager = serviceManager
            val existingService = serviceManager.getService(serviceName)
            // An existing authorized service is returned as it is, with no request sent; otherwise
            // a register-device request is built and sent.
            if (existingService == null || !existingService.isAuthorized()) {
                var activationDeviceId: String? = null
                // Each pass rebuilds the whole request from config, so values read again after
                // config.nextDeviceIdAlgorithm() go into the next attempt.
                while (true) {
                    val request = XmlRequest("register-device", false)
                    // activationDeviceId is removed from preferences as soon as it is read, so it
                    // is sent on the first pass that finds it; later passes read null and leave
                    // the element out.
                    activationDeviceId = settings.preferences.getString("activationDeviceId", null)
                    if (!TextUtils.isEmpty(activationDeviceId)) {
                        settings.preferences.edit().remove("activationDeviceId").apply()
                    }
                    // Text fields go through htmlEncode, which turns characters such as < and &
                    // into entities; the client number, advertising id and vendor id are appended
                    // as they are.
                    val validationXml = StringBuilder()
                    validationXml.append("<service-name>")
                            .append(TextUtils.htmlEncode(serviceName))
                            .append("</service-name>")
                            .append("<authentication>")
                            .append("<user-name>")
                            .append(TextUtils.htmlEncode(config.userName))
                            .append("</user-name>")
                            .append("<user-password>")
                            .append(TextUtils.htmlEncode(config.password))
                            .append("</user-password>")
                            .append("<client-number>")
                            .append(config.getClientNumber())
                            .append("</client-number>")
                            .append("<device-id>")
                            .append(TextUtils.htmlEncode(config.deviceId))
                            .append("</device-id>")

                    if (!TextUtils.isEmpty(activationDeviceId)) {
                        validationXml.append("<activation-device-id>")
                                .append(TextUtils.htmlEncode(activationDeviceId))
                                .append("</activation-device-id>")
                    }

                    val contextHelper = config
                    validationXml.append("<advertising-id>").append(contextHelper.advertisingId)
                            .append("</advertising-id>")
                            .append("<vendor-id>").append(contextHelper.vendorId)
                            .append("</vendor-id>")

                    // Closes authentication, then adds the fixed client name and a resend-issues
                    // value of 0 as its siblings.
                    validationXml.append("</authentication>")
                            .append("<client-name>").append("My Phone").append("</client-name>")
                            .append("<resend-issues>0</resend-issues>")

                    request.body = validationXml.toString()
                    try {
                        // Success returns at once, leaving both the loop and the lock.
                        return processRegistration(ticket, "My Phone", request, Service.AccountType.DeviceAccount)
                    } catch (ex: ResponseException) {
                        Logger.report(ex)
                        // Any code other than 206 is rethrown to the caller; only a 206 can lead
                        // to another pass.
                        if (ex.code != 206) {
                            throw ex
                        }

                        // A 206 answer is retried until the device id algorithm counter runs past 5
                        if (config.nextDeviceIdAlgorithm() > 5) {
                            break
                        }
                    }
                }
            } else {
                return existingService
            }
        }

        // Reached only when the 206 retries end through the break above.
        throw InvalidResponseException()
    }

    @Throws(InvalidResponseException::class)
    fun registerByKey(ticket: String?, serviceName: String?, key: String?, clientName: String?): Service {
        return synchronized(lock) {
            val existingService = serviceManager.getService(serviceName)
            if (existingService != null && existingService.isRegistered()) {
                existingService
            } else {
                val validationXml = "<service-name>" + TextUtils.htmlEncode(serviceName) +
                        "</service-name>" +
                        "<authentication>" +
                        "<ticket-key>" + TextUtils.htmlEncode(key) +
                        "</ticket-key>" +
                        "<client-number>" + config.getClientNumber() +
                        "</client-number>" +
                        "<device-username>" + TextUtils.htmlEncode(config.userName) +
                        "</device-username>" +
                        "</authentication>" +
                        "<client-name>" +
                        TextUtils.htmlEncode(clientName) +
                        "</client-name>"

                // The request is sent unsigned, and the resulting account is recorded as
                // RegisteredUser.
                val request = XmlRequest("register-by-key", false).apply {
                    signed = false
                    body = validationXml
                }

                processRegistration(ticket, clientName, request, Service.AccountType.RegisteredUser)
            }
        }
    }

    /**
     * Signs the reader in to the sign-in service with an email (user name) and password, this
     * device named clientName: the account is registered on this device and becomes a signed-in
     * service. Throws the server's error (wrong password, device limit) as a ResponseException.
     */
    @Throws(ResponseException::class)
    fun signIn(userName: String, password: String, clientName: String): Service {
        synchronized(lock) {
            // Uses the sign-in service's name when the manager has one, otherwise the configured
            // service name.
            val serviceName = serviceManager.getSignInService()?.getServiceName() ?: config.serviceName
            val request = XmlRequest("universal-register", false)
            // buildAuthXml with an empty additional string gives only the standard authentication
            // elements.
            request.body = "<service-name>" + TextUtils.htmlEncode(serviceName) + "</service-name>" +
                    buildAuthXml(userName, password, clientName, "") +
                    "<resend-issues>0</resend-issues>"
            return processRegistration(null, clientName, request, Service.AccountType.RegisteredUser)
        }
    }

    fun buildAuthXml(username: String, password: String?, clientName: String?, additional: String?): String {
        return "<authentication>" +
                "<user-name>" + TextUtils.htmlEncode(username.trim { it <= ' ' }) +
                "</user-name>" +
                "<user-password>" + TextUtils.htmlEncode(password) +
                "</user-password>" +
                "<client-number>" + config.getClientNumber() +
                "</client-number>" +
                "<device-username>" + TextUtils.htmlEncode(config.userName) +
                "</device-username>" +
                additional +
                "</authentication>" +
                "<client-name>" + TextUtils.htmlEncode(clientName) +
                "</client-name>"
    }

    /** Signs the current service out before the user switches to another sign-in provider. */
    fun deauthorize() {
        // Passes exitOnFailure as false to the removal.
        deauthorize(serviceManager.getCurrentService(), false)
    }

    /**
     * A null service does nothing. The token is saved to authStore first; processRegistration
     * later forwards a stored token to a new primary service. A failure to get the token is only
     * logged.
     */
    fun deauthorize(service: Service?, exitOnFailure: Boolean) {
        if (service == null) return

        try {
            if (service.isAuthorized()) {
                authStore.token = AuthService.getToken(service)
            }
        } catch (ex: AuthService.TokenRetrievalException) {
            Logger.report(ex)
        }

        try {
            // A failed unregister request is only logged, and the finally block removes the
            // service from the manager whether or not the request succeeded.
            XmlRequest("unregister", false).execute(service, null)
        } catch (ex: Exception) {
            Logger.report(ex)
        } finally {
            val s = "deauthorize | service == " + service.toString()
            val logger = Logger.root
            logger.tag("AuthorizationManager")
            logger.message(s)
            serviceManager.removeService(service.getServiceName(), exitOnFailure)
        }
    }

    @Throws(InvalidResponseException::class)
    fun processRegistration(ticket: String?, clientName: String?, request: XmlRequest,
                            accountType: Service.AccountType): Service {
        // Parsing
        val activationNumber = MutableRef<Any?>()
        val activationId = MutableRef<Any?>()
        val service_url = MutableRef<Any?>()
        val application_url = MutableRef<Any?>()
        val service_name = MutableRef<Any?>()
        val display_service_name = MutableRef<Any?>()
        val user_name = MutableRef<Any?>()
        val first_name = MutableRef<Any?>()
        val last_name = MutableRef<Any?>()
        val logon_name = MutableRef<Any?>()
        val profile_photo_url = MutableRef<Any?>()
        val account_number = MutableRef<Any?>()
        val internal_ref_number = MutableRef<Any?>()

        // Listeners must be attached to the request's root before execute, because the reply is
        // parsed during execute; each MutableRef stays null unless its element's listener fires.
        val root = request.root
        root.getChild("activation-number").setEndTextElementListener(TextCaptureListener(activationNumber))
        root.getChild("activation-id").setEndTextElementListener(ServerTextListener(activationId))
        root.getChild("service-url").setEndTextElementListener(SwitchTextListener(service_url, 0))
        root.getChild("baseapplication-url").setEndTextElementListener(DateTextListener(application_url, 0))
        // With kind 0, TextValueListener stores the raw element text in service_name.
        root.getChild("service-name").setEndTextElementListener(TextValueListener(0, service_name))
        root.getChild("display-service-name").setEndTextElementListener(TokenTextListener(display_service_name))
        root.getChild("user-name").setEndTextElementListener(TextElementListener2(user_name, 0))

        val elProfile = root.getChild("user-profile")
        elProfile.getChild("first-name").setEndTextElementListener(TextFieldSetter(first_name))
        elProfile.getChild("last-name").setEndTextElementListener(TextValueSetter(last_name))
        elProfile.getChild("user-name").setEndTextElementListener(TextAssigner(user_name))
        elProfile.getChild("logon-name").setEndTextElementListener(AuthTokenTextListener(logon_name))
        elProfile.getChild("profile-photo-url").setEndTextElementListener(UserNameTextListener(profile_photo_url))
        elProfile.getChild("account-number").setEndTextElementListener(EmailTextListener(account_number))
        elProfile.getChild("internal-ref-number").setEndTextElementListener(PasswordTextListener(internal_ref_number))

        // Request
        request.execute(null, ticket)

        // Only these two are checked here. service_name and activation-id are cast as non-null
        // below, so the reply must contain them as well.
        if (activationNumber.value == null || service_url.value == null) {
            throw InvalidResponseException()
        }

        // Parsed data
        val accountNumberText = account_number.value as String?
        var accountNumber = -1L
        // An absent or non-numeric account-number is logged and leaves accountNumber at -1; for
        // example, null or "A12" both give -1.
        try {
            accountNumber = java.lang.Long.parseLong(accountNumberText)
        } catch (e: NumberFormatException) {
            Logger.report(e)
        }

        val serviceNameValue = service_name.value as String
        val displayServiceNameValue = display_service_name.value as String?
        val serviceUrlValue = service_url.value as String?
        val appUrlValue = application_url.value as String?
        val user_name_val = user_name.value as String?
        val activation_number_value = activationNumber.value as String
        val activation_id_value = activationId.value as String
        val logon_name_value = logon_name.value as String?
        val first_name_value = first_name.value as String?
        val last_name_value = last_name.value as String?
        val profile_photo_value = profile_photo_url.value as String?
        val internal_ref_number_value = internal_ref_number.value as String?

        val service = Service()
        service.accountNumber = accountNumber
        service.name = serviceNameValue
        service.displayName = displayServiceNameValue
        service.clientName = clientName
        service.url = serviceUrlValue
        // An empty or absent baseapplication-url falls back to the fixed default application URL.
        service.applicationUrl = if (TextUtils.isEmpty(appUrlValue)) "http://www.newsreader.example/app/" else appUrlValue
        service.userName = user_name_val
        service.activationNumber = activation_number_value
        service.accountType = accountType
        service.activationId = activation_id_value
        service.logonName = logon_name_value
        // Missing names become empty, and trim removes the joining space: first name "Ann" with no
        // last name gives "Ann", and neither name gives "".
        service.fullName = String.format("%s %s",
                if (first_name_value == null) "" else first_name_value,
                if (last_name_value == null) "" else last_name_value).trim { it <= ' ' }
        service.photoUrl = profile_photo_value

        service.applyTicket(ticket)
        Service.applyInternalRefNumber(service, internal_ref_number_value)
        try {
            // The service is primary when its name matches the name in settingsStore; any failure
            // is logged and leaves isPrimary unchanged.
            service.isPrimary = StringUtils.matches(ServiceLocator.getInstance().settingsStore.serviceName,
                    serviceNameValue, true)
        } catch (e: Exception) {
            Logger.root.exception(e)
        }

        service.onlineViewUrl = CatalogUrls.onlineViewUrl(service)

        // Saving to Database
        var rowId = -1L
        // Any earlier row with the same name is deleted before the insert, so the table keeps one
        // row per service name. If either step throws, rowId stays -1, and that becomes
        // service.id.
        val values = ContentValues()
        values.put("name", service.getServiceName())
        values.put("display_name", service.getDisplayServiceName())
        values.put("client_name", service.clientName)
        values.put("url", service.url)
        values.put("application_url", service.applicationUrl)
        values.put("user_name", service.userName)
        values.put("activation_number", service.activationNumber)
        // activation_type is stored as 1 for a registered service and 0 otherwise.
        values.put("activation_type", if (service.isRegistered()) 1 else 0)
        values.put("activation_id", service.getActivationIdText())
        values.put("online_view_url", service.onlineViewUrl)
        values.put("logon_name", service.logonName)
        values.put("full_name", service.fullName)
        values.put("photo_url", service.photoUrl)
        values.put("account_number", accountNumber)
        val info: UserInfo? = service.userInfo
        // user_info is written as JSON only when the service has a UserInfo.
        info?.let {
            val json = it.toJson().toString()
            values.put("user_info", json)
        }

        try {
            ServiceLocator.getInstance().databaseHelper.openDatabase().delete("services",
                    "name=?", arrayOf(service.getServiceName()))
            rowId = ServiceLocator.getInstance().databaseHelper.openDatabase().insert("services", null, values)

        } catch (ex: Exception) {
            Logger.report(ex)
        }
        service.id = rowId
        // A non-empty ticket marks the service as a ticket login.
        if (!TextUtils.isEmpty(ticket)) {
            service.markTicketLogin(true)
        }

        // Login: the new service becomes the token target; a pending token is handed over and awaited
        val store = authStore
        store.to = service
        val token = store.token
        // Forwarding needs a stored token and a primary service. store.to is read back, so target
        // is the service just set, and it must also be registered.
        if (token != null && service.isPrimary) {
            val target = store.to
            if (target.isRegistered()) {
                // Each entry of store.targets is mapped through TaskMapper with the TokenForwarder
                // into a Completable, with delayErrors false, and run on the io scheduler. await
                // blocks this thread until the transfer ends.
                val targets = ItemStream.fromIterable(store.targets)
                val forwarder = TokenForwarder(token, store)
                val mapper = TaskMapper(0, forwarder)
                @Suppress("UNCHECKED_CAST") val transfer = StreamToTask<app.sessions.SessionFactory>(targets, mapper as io.reactivex.functions.Function<app.sessions.SessionFactory, io.reactivex.CompletableSource>, false).subscribeOn(Pools.io)
                val waiter = BlockingWaiter<Any?>()
                transfer.subscribe(waiter)
                waiter.await()
            }
        }

        // Persist the device id that was used for the registration
        val contextHelper = config
        // Saves the deviceId and deviceIdAlgorithm values that are in effect after any 206
        // retries.
        val editor = contextHelper.preferences.edit()
        editor.putString("DeviceId.Value", contextHelper.deviceId)
        editor.putInt("DeviceId.Algorithm", contextHelper.deviceIdAlgorithm)
        editor.apply()

        val manager = serviceManager
        val serviceKey = service.getServiceName()
        // Stored under the service name, then change listeners are notified.
        manager.services.put(serviceKey, service)
        manager.notifyChanged()

        // Waits up to 60 seconds for the account synchronization
        val latch = CountDownLatch(1)
        val sync = AccountSync.sync(service)
        val syncTask = WrappedTask(FromDeferred<Any?>(sync))
        // The latch is counted down only by the action given to the observer, which runs on
        // completion. If that never happens, await returns after 60 seconds and registration
        // continues; an interrupt is logged and also continues.
        syncTask.subscribe(ActionObserver(CountDownRunnable(latch)))
        try {
            latch.await(60L, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            Logger.root.exception(e)
        }

        // The subscription status is requested without waiting; its callbacks handle the result.
        val subscriptionStatus = SubscriptionApi.getSubscriptionStatusAsync(service)
        subscriptionStatus.subscribe(CallbackObserver<Any?>(SuccessCallback(), IndexedConsumer(2, ErrorCallback.instance)))

        // The listener is called first, then the AuthorizationEvent is posted with the pending
        // request. The pending request is then cleared so it is delivered only once.
        manager.authorizationListener.onAuthorized(service)
        AppEvents.instance.post(AuthorizationEvent(service, manager.pendingRequest))
        manager.pendingRequest = null

        return service
    }

}
