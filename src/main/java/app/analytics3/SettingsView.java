package app.analytics3;

/**
 * Display contract for a settings screen. Setters show current values, and the show and hide
 * methods toggle indicators.
 */
public interface SettingsView {
    void hideProgress();

    void onCancel();

    void onReset();

    void onSave();

    void setAutoDownload(boolean z);

    void setFontSize(int i, boolean z);

    void setNightMode(boolean z);

    void setNotificationsEnabled(boolean z);

    void setSyncEnabled(boolean z);

    void showAccount();

    void showHelp();

    void showNetworkError();

    void showProgress();

    void showSavedMessage();

    void showThemes();

    void hideKeyboard();

    void openSectionDefault();
}
