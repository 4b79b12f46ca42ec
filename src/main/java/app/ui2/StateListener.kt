package app.ui2

/**
 * Offers a restart once an update has been downloaded, or starts a pending update of type 1 again.
 */
class StateListener : (Any?) -> Unit {

    val owner: UpdateNotifier

    constructor(owner: UpdateNotifier) {
        this.owner = owner
    }

    override fun invoke(value: Any?) {
        val updateInfo = value as com.google.android.play.core.appupdate.AppUpdateInfo
        val installState = owner.installState
        // When installState is 0, only the downloaded state offers the restart snackbar.
        if (installState == 0) {
            if (updateInfo.installStatus() == 11) {
                owner.showDownloadedSnackbar()
            }
        } else if (installState == 1 && updateInfo.updateAvailability() == 3) {
            UpdateNotifier.startUpdate(owner, updateInfo, 1)
        }
    }
}
