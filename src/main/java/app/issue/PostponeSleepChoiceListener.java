/*
 * When an item in an options dialog is clicked, closes that dialog and opens a single-choice
 * dialog of postpone-sleep options with the current setting preselected. A choice is handled by
 * PostponeOrRouteClickListener kind 0, and Cancel by DismissDialogListener kind 0.
 */
package app.issue;

import com.nacion2.xalokpaper2.R;

import app.di.ServiceLocator;
import menu.ListenerHolder;
import app.ui.widgets.Dialog2;

public final class PostponeSleepChoiceListener implements ListenerHolder.DismissListener {
    public final IdleAwareActivity presenter;
    public final Dialog2 dialog;

    public PostponeSleepChoiceListener(IdleAwareActivity idleAwareActivity, Dialog2 optionsDialog) {
        this.presenter = idleAwareActivity;
        this.dialog = optionsDialog;
    }

    @Override
    public final void onItemClick(int i) {
        IdleAwareActivity activity = this.presenter;
        this.dialog.dismiss();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_App_Info_Dialog_Alert);
        builder.setTitle(R.string.postpone_sleep);
        builder.setSingleChoiceItems(ServiceLocator.getInstance().getUserSettings().getPostponeSleepTitles(), ServiceLocator.getInstance().getUserSettings().getPostponeSleepIndex(), new PostponeOrRouteClickListener(0, activity));
        builder.setNegativeButton(R.string.btn_cancel, new DismissDialogListener(0));
        builder.create().show();
    }
}
