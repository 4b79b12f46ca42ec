package app.dialogs;

/**
 * The app's confirmation dialogs: the request code of the one shown last, which the listeners of
 * its buttons read.
 */
public final class ConfirmDialog {

    public static int requestCode;

    private ConfirmDialog() {
    }
}
