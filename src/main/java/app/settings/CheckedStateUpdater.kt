package app.settings

fun updateCheckedState(fragment: SettingsAllFragment, status: Boolean) {
    // Plain setChecked here, unlike the mirovik switch's setCheckedSilently.
    fragment.binding.row.toggle.setChecked(status)
}
