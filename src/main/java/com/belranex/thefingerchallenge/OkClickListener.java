/*
 * On the dialog's Ok button, reads the username field from the view the dialog inflated and passes
 * its current text, which may be empty, to the dialog's listener.
 */
package com.belranex.thefingerchallenge;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class OkClickListener implements android.content.DialogInterface.OnClickListener {
    private final View view;
    final EnterNameDialog dialog;

    OkClickListener(EnterNameDialog enternamedialog, View view1) {
        dialog = enternamedialog;
        view = view1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        EditText edittext = (EditText)view.findViewById(R.id.username);
        dialog.nameDialogListener.onNameEntered(edittext.getText().toString());
    }
}
