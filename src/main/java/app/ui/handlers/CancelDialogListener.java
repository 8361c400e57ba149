/*
 * Dismisses the clicked dialog; every kind, including the three shared constants, runs the same
 * dismiss, so kind only tells the instances apart.
 */
package app.ui.handlers;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    /**
     * These shared instances hold no per-dialog state, so one instance can be attached to many
     * dialogs.
     */
    public final static CancelDialogListener LOGIN_DISMISS = new CancelDialogListener(0);
    public final static CancelDialogListener SETTINGS_DISMISS = new CancelDialogListener(1);
    public final static CancelDialogListener DEFAULT_DISMISS = new CancelDialogListener(2);

    public final int kind;

    public CancelDialogListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
