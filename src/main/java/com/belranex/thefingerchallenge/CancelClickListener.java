/*
 * Forwards a Cancel press on the name dialog to the listener that the dialog took from its host
 * activity in onAttach.
 */
package com.belranex.thefingerchallenge;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    final EnterNameDialog dialog;

    CancelClickListener(EnterNameDialog enternamedialog) {
        dialog = enternamedialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialog.nameDialogListener.onCancelled();
    }
}
