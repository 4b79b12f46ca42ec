/*
 * Dialog button listener that dismisses the dialog whichever button is pressed. The kind value
 * picks a branch, but both branches end in dismiss().
 */
package app.issue;

import android.content.DialogInterface;

import app.dialogs.ConfirmDialog;

public final class DismissDialogListener implements DialogInterface.OnClickListener
{
	public final int kind;

	public DismissDialogListener(final int k)
	{
		this.kind = k;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (kind)
		{
			case 0:
				dialog.dismiss();
				break;
			default:
				int requestCode = ConfirmDialog.requestCode;
				dialog.dismiss();
				break;
		}
	}
}
