/*
 * View contract for a settings screen: sync, night mode, notification and auto-download toggles,
 * font size, progress, save and error feedback, and navigation to account, help and themes.
 */
package app.analytics3;

public interface SettingsView {
    void hideProgress();

    void onCancel();

    void onReset();

    void onSave();

    void setAutoDownload(boolean enabled);

    void setFontSize(int size, boolean isLimit);

    void setNightMode(boolean enabled);

    void setNotificationsEnabled(boolean enabled);

    void setSyncEnabled(boolean enabled);

    void showAccount();

    void showHelp();

    void showNetworkError();

    void showProgress();

    void showSavedMessage();

    void showThemes();

    void hideKeyboard();

    void openSectionDefault();
}
