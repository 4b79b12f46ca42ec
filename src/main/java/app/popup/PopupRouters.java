package app.popup;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evsanor.android.core.RouterFragment;

/**
 * The screen stack a popup's command opens a screen on: the first router fragment of the
 * popup's activity, or null when the activity holds none (the command then opens nothing).
 */
final class PopupRouters {

    private PopupRouters() {
    }

    static RouterFragment find(Activity activity) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return null;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RouterFragment) {
                return (RouterFragment) fragment;
            }
        }
        return null;
    }
}
