/*
 * Lifecycle hooks for a view: pause, resume, view destruction and title changes.
 */
package app.analytics3;

public interface ViewCallbacks {
    void onDestroyView();

    void onPause();

    void onResume();

    void onTitleChanged(String title);
}
