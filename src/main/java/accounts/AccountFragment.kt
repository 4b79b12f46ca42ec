package accounts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.di.ServiceLocator
import app.subscriptions.ComponentHolder
import app.subscriptions.AppComponentImpl
import app.web.ViewBindingFragment
import com.nacion2.xalokpaper2.R
import databinding.AccountBinding
import kotlinx.coroutines.launch

/**
 * The accounts screen of AccountPresenter: the signed-in account (its user name and service),
 * Restore purchases (the account screen's restore, app.accountlink.AccountFragment.restorePurchases)
 * and Sign out, which deauthorizes it; once signed out the screen closes.
 */
class AccountFragment : ViewBindingFragment<AccountBinding>() {

    lateinit var presenter: AccountPresenter
    private lateinit var factory: ViewModelProvider.Factory

    override fun bindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> AccountBinding = AccountBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        factory = (ComponentHolder.component as AppComponentImpl).viewModelProviderFactory.get()
    }

    override fun AccountBinding.onBindingCreated() {
        presenter = ViewModelProvider(this@AccountFragment, factory)[AccountPresenter::class.java]
        val account = ServiceLocator.getInstance().getServiceManager().getActiveAccount()
        accountUserName.text = account?.userName
        presenter.dispatch(ViewEvent.ServiceSelected(account))
        presenter.dispatch(ViewEvent.ShowServiceInfo)
        accountRestorePurchases.setOnClickListener { subscription.add(app.accountlink.AccountFragment.restorePurchases(requireContext())) }
        var signingOut = false
        accountSignOut.setOnClickListener {
            signingOut = true
            presenter.dispatch(ViewEvent.DeauthorizeAccount)
        }
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                presenter.uiState.collect { state ->
                    when (state) {
                        is ViewState.ServiceInfoState -> accountServiceName.text = state.description ?: state.name
                        is ViewState.LoadingState -> {
                            accountProgress.visibility = if (state.isLoading) View.VISIBLE else View.GONE
                            accountSignOut.isEnabled = !state.isLoading
                        }
                        else -> Unit
                    }
                    // signed out: a state after the sign-out's start (its end, IdleState, or the services'
                    // list loaded again, which may come in their place) finds the account no longer registered
                    val active = ServiceLocator.getInstance().getServiceManager().getActiveAccount()
                    if (signingOut && state != ViewState.LoadingState(true) && active?.isRegistered() != true) {
                        signingOut = false
                        routerFragment?.navigateBack()
                    }
                }
            }
        }
    }
}
