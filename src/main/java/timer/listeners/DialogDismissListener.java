/*
 * Dialog button handler whose two shared instances, kind 0 and kind 1, both just dismiss the
 * clicked dialog.
 */
package timer.listeners;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener DISMISS_TIMER = new DialogDismissListener(0);
    public static final DialogDismissListener DISMISS_SIGN_UP = new DialogDismissListener(1);

    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every kind ends in dismiss, and the pressed button index in which is not read.
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
