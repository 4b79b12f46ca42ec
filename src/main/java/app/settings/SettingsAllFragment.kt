package app.settings

import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.about.AboutFragment
import app.authorization.DialogActionListener
import app.catalog.IssueDatesRequest
import app.di.ServiceLocator
import app.main.ClickActionListener
import app.web.ViewBindingFragment
import com.evsanor.android.settings.ui.view.SettingsItemView
import com.nacion2.xalokpaper2.R
import lr.SettingsAllBinding
import adapters.StoragePathAdapter
import repository.SettingsRepository
import storage.StorageLocation

/**
 * The settings screen: the screen the app opens on (a choice among [SettingsAllViewModel.titleResIds])
 * and clearing the app's data (cache, downloaded issues, or everything).
 */
class SettingsAllFragment : ViewBindingFragment<SettingsAllBinding>() {

    lateinit var viewModel: SettingsAllViewModel

    /** The screen's view model, under the name the clear-data dialog reads. */
    fun settingsViewModel(): SettingsAllViewModel = viewModel

    /** What the debug console's commands act on. */
    val debugCommandHelper: DebugCommandHelper
        get() = DebugCommandHelper(viewModel.settingsRepository, requireContext(), requireNotNull(routerFragment))

    override fun bindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> SettingsAllBinding =
        SettingsAllBinding::inflate

    override fun SettingsAllBinding.onBindingCreated() {
        viewModel = ViewModelProvider(this@SettingsAllFragment, ViewModelFactory)[SettingsAllViewModel::class.java]
        // The debug jobs' progress (the view model's events) as a progress dialog while the screen is shown.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch { observeProgress(owner, viewModel.eventChannel.receiveAsFlow(), this@SettingsAllFragment) }

        val startScreen = container.libraryItemView
        startScreen.setTitle(getString(R.string.settings_start_screen))
        startScreen.setDescription(getString(currentStartScreenTitle()))
        startScreen.onClickCallback = {
            // ClickActionListener saves the choice and shows it on the row.
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.settings_start_screen)
                .setSingleChoiceItems(
                    viewModel.titleResIds.map { getString(it) }.toTypedArray(),
                    viewModel.settingsRepository.currentTitleIndex(),
                    ClickActionListener(1, this@SettingsAllFragment)
                )
                .show()
        }

        val clearData = container.clearDataItemView
        clearData.setTitle(getString(R.string.settings_clear_data))
        clearData.onClickCallback = {
            // DialogActionListener clears what the selected option names once confirmed.
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.settings_clear_data)
                .setSingleChoiceItems(R.array.settings_clear_data_options, 0, null)
                .setPositiveButton(android.R.string.ok, DialogActionListener(1, this@SettingsAllFragment))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
        bindGeneralSection()
        bindDownloadsRow()
        bindAdvancedSection()
        bindAboutSection()

        bindAccountRow()
        // The account row follows the service list (a sign-in or sign-out on a screen over this one).
        val serviceManager = ServiceLocator.getInstance().getServiceManager()
        val observer = object : DataSetObserver() {
            override fun onChanged() {
                root.post { bindAccountRow() }
            }
        }
        serviceManager.registerObserver(observer)
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) serviceManager.unregisterObserver(observer)
        })

        container.devicesItemView.setTitle(getString(R.string.settings_devices))
        container.devicesItemView.onClickCallback = {
            routerFragment?.replaceFragment(devicemanagement.DeviceManagementFragment())
        }
    }

    /** The account row: the signed-in user opens the account, anyone else signs in. */
    private fun SettingsAllBinding.bindAccountRow() {
        val account = ServiceLocator.getInstance().getServiceManager().getActiveAccount()?.takeIf { it.isRegistered() }
        container.accountItemView.setTitle(getString(R.string.settings_account))
        container.accountItemView.description = account?.userName ?: getString(R.string.account_not_signed_in)
        container.accountItemView.onClickCallback = {
            if (account != null) {
                routerFragment?.replaceFragment(accounts.AccountFragment())
            } else {
                ServiceLocator.getInstance().navigationController.openAuthorization(routerFragment, null)
            }
        }
    }

    /** The theme and cleanup rows: a choice dialog each, saved and shown by the first commit's listeners. */
    private fun SettingsAllBinding.bindGeneralSection() {
        val settings = viewModel.settingsRepository
        generalSection.themeRow.setTitle(getString(R.string.settings_theme))
        generalSection.themeRow.description = settings.themeTitle()
        generalSection.themeRow.onClickCallback = {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.settings_theme)
                .setSingleChoiceItems(settings.themeTitles(), settings.themeMode(), ThemeClickListener(this@SettingsAllFragment))
                .show()
        }
        generalSection.cleanupRow.setTitle(getString(R.string.settings_cleanup))
        val periods = listOf(getString(R.string.cleanup_never)) + viewModel.retentionDays.map { getString(R.string.keep_back_issues, it) }
        val chosen = viewModel.retentionDays.indexOf(settings.cleanupPeriod()) + 1
        generalSection.cleanupRow.description = periods[chosen]
        generalSection.cleanupRow.onClickCallback = {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.settings_cleanup)
                .setSingleChoiceItems(periods.toTypedArray(), viewModel.retentionDays.indexOf(settings.cleanupPeriod()) + 1,
                    CleanupPeriodClickListener(this@SettingsAllFragment))
                .show()
        }
    }

    /** Downloads over Wi-Fi only ("data_access_wifi", which the downloads and their mobile-data prompt read). */
    private fun SettingsAllBinding.bindDownloadsRow() {
        val settings = viewModel.settingsRepository
        generalSection.wifiOnlyRow.setTitle(getString(R.string.settings_wifi_only))
        generalSection.wifiOnlyRow.setCheckedSilently(settings.isWifiOnly())
        generalSection.wifiOnlyRow.onClickCallback = { settings.setWifiOnly(generalSection.wifiOnlyRow.isChecked) }
    }

    /** The view issues open in, the storage folder (StoragePathClickListener) and the hotspots switch. */
    private fun SettingsAllBinding.bindAdvancedSection() {
        val settings = viewModel.settingsRepository
        advancedSection.selectOptionRow.setTitle(getString(R.string.settings_open_issue))
        advancedSection.selectOptionRow.description = settings.selectedOptionTitle()
        advancedSection.selectOptionRow.onClickCallback = {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.settings_open_issue)
                .setSingleChoiceItems(R.array.settings_open_issue_options, if (settings.isTextViewFirst()) 1 else 0,
                    SelectOptionClickListener(this@SettingsAllFragment))
                .show()
        }
        advancedSection.storageRow.setTitle(getString(R.string.data_storage_path))
        refreshDataStoragePath()
        advancedSection.storageRow.onClickCallback = {
            val locations = storageLocations()
            val current = locations.indexOfFirst { it.file == (settings.storagePath() ?: locations[0].file) }
            val adapter = StoragePathAdapter(requireContext(), locations.map { StoragePathAdapter.Item(it.displayName, it) }, current)
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.data_storage_path)
                .setSingleChoiceItems(adapter, current, StoragePathClickListener(adapter, this@SettingsAllFragment))
                .show()
        }
        val mirovik = MirovikSettingBinding.bind(root.findViewById(R.id.settings_mirovik))
        if (ServiceLocator.getInstance().appConfiguration.mirovik.enabled) {
            mirovik.mirovikItem.setTitle(getString(R.string.settings_hotspots))
            mirovik.mirovikItem.setCheckedSilently(viewModel.mirovikRepository.isEnabled)
            val toggle = MirovikToggleLambda(mirovik, this@SettingsAllFragment)
            mirovik.mirovikItem.onClickCallback = { toggle(mirovik.mirovikItem.isChecked) }
        } else {
            mirovik.rootView.visibility = View.GONE
        }
    }

    /** The app's default folder for issues first, then each other folder of the device's storage. */
    private fun storageLocations(): List<StorageLocation> {
        val context = requireContext()
        val default = context.getExternalFilesDir(null) ?: context.filesDir
        val others = context.getExternalFilesDirs(null).filterNotNull().filter { it != default } + context.filesDir
        return listOf(StorageLocation(default, true, getString(R.string.data_storage_default, default.absolutePath))) +
            others.distinct().filter { it != default }.map { StorageLocation(it, false, it.absolutePath) }
    }

    /** Shows the storage folder now chosen on its row. */
    fun refreshDataStoragePath() {
        val path = viewModel.settingsRepository.storagePath()
        binding.advancedSection.storageRow.description = path?.absolutePath ?: storageLocations()[0].displayName
    }

    /** The hotspots' controller, which the hotspots switch activates. */
    val mirovikController get() = ServiceLocator.getInstance().mirovikController

    /** The progress of a debug job or a move of the stored issues. */
    fun showProgressDialog() = showProgressDialog(getString(R.string.settings_please_wait), false)

    /**
     * The About row, and the version row: three quick taps on it unlock debug mode (DebugTapLambda,
     * which closes the screen); once unlocked, the row opens the debug console.
     */
    private fun SettingsAllBinding.bindAboutSection() {
        val about = root.findViewById<SettingsItemView>(R.id.settings_about)
        about.setTitle(getString(R.string.settings_about))
        about.onClickCallback = { routerFragment?.replaceFragment(AboutFragment()) }
        val debug = DebugSettingBinding.bind(root.findViewById(R.id.settings_debug))
        debug.debugItem.setTitle(getString(R.string.about_version, ServiceLocator.getInstance().settingsStore.saveVersionName))
        val settings = viewModel.settingsRepository
        if (settings.isDebugUnlocked()) {
            debug.debugItem.description = getString(R.string.debug_console_title)
            bindServerRow()
        }
        val taps = DebugTapLambda(debug, this@SettingsAllFragment)
        debug.debugItem.onClickCallback = { if (settings.isDebugUnlocked()) openDebugConsole() else taps() }
    }

    /** Debug mode's server choice (the modes ServiceLocator offers; ServiceClickListener keeps it for the next start). */
    private fun SettingsAllBinding.bindServerRow() {
        val row = servicesSection.serviceRow
        val modes = IssueDatesRequest.serverPaths.keys.sorted().toTypedArray()
        row.visibility = View.VISIBLE
        row.setTitle(getString(R.string.settings_server))
        row.description = viewModel.settingsRepository.serverMode()
        row.onClickCallback = {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.settings_server)
                .setSingleChoiceItems(modes, modes.indexOf(row.description.toString()), ServiceClickListener(modes, this@SettingsAllFragment))
                .show()
        }
    }

    private fun openDebugConsole() {
        val input = EditText(requireContext())
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.debug_console_title)
            .setView(input)
            .setPositiveButton(R.string.debug_console_run, DebugCommandClickListener(input, this))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** The chosen start screen's title; My Library when the stored choice is not in the list. */
    private fun currentStartScreenTitle(): Int =
        viewModel.titleResIds.getOrNull(viewModel.settingsRepository.currentTitleIndex()) ?: R.string.navigation_my_library

    private object ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SettingsAllViewModel(SettingsRepository(ServiceLocator.getInstance().getUserSettings().preferences)) as T
    }
}
