/*
 * Keeps the account providers the app registers and decides which are enabled for an action from a
 * JSON config held in stateSubject. At construction it loads the last saved config from a private
 * file on the io scheduler, fetches the remote config when a current service exists, and refetches
 * whenever an active account raises a login request while not suppressed. Remote results go to
 * ElementLoadCallback. getProviders reads the latest config on every call, so its answer changes
 * as configs arrive, and a provider must be registered before it can appear in any result.
 */
package app.catalog3

import android.content.Context
import android.content.Intent
import app.accounts.AccountProvider
import bus.EventBus
import app.accountlink.DelegatingConsumer
import app.config.ConfigService
import app.events.LoginRequestEvent
import app.predicates.PredicateWrapper
import app.ui2.ServiceSubjects as Subjects
import app.catalog3.ElementLoadCallback as RemoteConfigHandler
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.android.core.ServiceManager
import java.util.LinkedHashMap

// Provider management
class ProviderRegistry(
    val context: Context,
    serviceManager: ServiceManager
) {
    /**
     * Also serves as the config file name for ConfigFileReader and ConfigFileWriter, so renaming
     * the class changes which file is used.
     */
    val logTag = this::class.java.simpleName
    /**
     * Latest JSON config; whenever it holds no JsonObject, getProviders returns an empty map.
     */
    val stateSubject: io.reactivex.subjects.BehaviorSubject<JsonElement> = Subjects.create("create(...)")
    /**
     * Registered providers keyed by id in insertion order, which getProviders keeps in its
     * results.
     */
    val providers = LinkedHashMap<String, AccountProvider>(3)
    /**
     * While true, login requests from active accounts do not trigger a config refetch.
     */
    var suppressed = false

    init {
        // Startup load off the main thread; a missing or unreadable file ends in an error that
        // ConfigEmitter ignores.
        io.reactivex.internal.operators.single.SingleFromCallable(ConfigFileReader(this))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(io.reactivex.internal.observers.BiConsumerSingleObserver(BiConsumerWrapper(ConfigEmitter(this))))

        // The remote fetch at construction needs a current service; later fetches come only from
        // login requests.
        if (serviceManager.currentService != null) {
            ConfigService.fetchConfig()
                .subscribe(io.reactivex.internal.observers.BiConsumerSingleObserver(TwoArgConsumerWrapper(RemoteConfigHandler(this))))
        }

        // suppressed is read for each event, so changing it later takes effect without
        // resubscribing.
        io.reactivex.internal.operators.flowable.FlowableFilter(
            EventBus.instance.listen(LoginRequestEvent::class.java),
            PredicateWrapper { event: LoginRequestEvent -> event.account.isActive && !suppressed }
        ).subscribe(DelegatingConsumer(1) { _: LoginRequestEvent ->
            ConfigService.fetchConfig()
                .subscribe(io.reactivex.internal.observers.BiConsumerSingleObserver(TwoArgConsumerWrapper(RemoteConfigHandler(this))))
        })
    }

    /**
     * True only when exactly one provider is enabled for "signIn" and the config marks it primary;
     * no config gives false.
     */
    val isSingleSignInProvider: Boolean
        get() = getProviders("signIn").size == 1 &&
                getProviders("signIn").values.first().isPrimary

    /**
     * Expects ui.<action>.externalSystems as an array of objects with name and isPrimary, and
     * returns enabled registered providers by id. E.g. [{name:"a",isPrimary:true}] with a and b
     * registered returns only a, with its isPrimary set true.
     */
    fun getProviders(action: String): Map<String, AccountProvider> {
        val jsonConfig = stateSubject.getValue()
        if (jsonConfig !is JsonObject || jsonConfig.isJsonNull) {
            return emptyMap<String, AccountProvider>()
        }
        val signInProvidersConfig = jsonConfig.asJsonObject
            .getAsJsonObject("ui")
            ?.takeUnless { it.isJsonNull }
            ?.getAsJsonObject(action)
            ?.takeUnless { it.isJsonNull }
            ?.getAsJsonArray("externalSystems")
        // A missing ui, action or externalSystems key leaves null here, so no providers are
        // enabled.
        if (signInProvidersConfig == null) {
            return emptyMap()
        }
        val availableProviders = LinkedHashMap<String, AccountProvider>(providers.size)
        // Config name to isPrimary flag; a name listed twice keeps its later flag.
        val providerConfig = hashMapOf<String, Boolean>()
        signInProvidersConfig.forEach {
            val providerJsonObj = it.asJsonObject
            // Each entry needs both keys; a missing one makes the lookup null and this line throws
            // NullPointerException.
            providerConfig[providerJsonObj["name"].asString] =
                providerJsonObj["isPrimary"].asBoolean
        }
        // Walks registered providers rather than config entries, so unknown config names are
        // dropped and order follows registration.
        providers.values.forEach {
            if (it.id in providerConfig) {
                // Mutates the shared provider, so a later call for another action overwrites the
                // flag set here.
                it.isPrimary = providerConfig[it.id] ?: false
                availableProviders[it.id] = it
            }
        }
        return availableProviders
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only providers enabled for "manageAccount" get activity results; with no config loaded,
        // none do.
        getProviders("manageAccount").values.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun registerProvider(provider: AccountProvider) {
        // Re-registering an id replaces the provider but keeps its original position in the map.
        providers[provider.id] = provider
    }

    enum class AccountAction { signup, sharing }

    /** What a provider's sign-in is for: signing in, or linking the provider account to the app's. */
    enum class AuthType { SIGN_IN, LINK }

    /**
     * Pushes a book's details screen on [router] (a book tapped in the books list; [args] carries
     * its cid under "book_id"), through the app's navigation. A null router shows nothing.
     */
    fun openBookDetails(router: com.evsanor.android.core.RouterFragment?, args: android.os.Bundle) {
        app.di.ServiceLocator.getInstance().cmService.openBookDetails(router, args)
    }
}
