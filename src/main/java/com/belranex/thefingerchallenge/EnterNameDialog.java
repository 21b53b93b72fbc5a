/*
 * Builds a name-entry alert dialog and reports its outcome to the host activity through
 * NameDialogListener. onAttach takes the listener from the activity, onCreateDialog inflates the
 * entry layout and wires the Ok and Cancel buttons to it, and onCreateView focuses the name field
 * and keeps the soft keyboard visible.
 */
package com.belranex.thefingerchallenge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

public final class EnterNameDialog extends DialogFragment {
	
    NameDialogListener nameDialogListener;
    private View nameView;
	
    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // nameView is the dialog's own view, built in onCreateDialog, which runs first.
        EditText edittext = (EditText)nameView.findViewById(R.id.username);
        edittext.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }
    
	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails at attach time with a message
			// naming it, not later on a button press.
			nameDialogListener = (NameDialogListener) activity;
		} catch (ClassCastException classcastexception) {
			throw new ClassCastException(activity.toString() + " must implement NameDialogListener");
		}
	}
    
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		ContextThemeWrapper contextthemewrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar);
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(contextthemewrapper);
		// The inflated view is kept for onCreateView and also handed to the Ok listener, which
		// reads the name from it on click.
		View view = this.nameView = getActivity().getLayoutInflater().inflate(R.layout.dialog_entername, null);
		builder.setView(view);
		builder
			.setTitle("Enter your name")
			.setIcon(R.drawable.ic_launcher)
			.setPositiveButton("Ok", new OkClickListener(this, view))
			.setNegativeButton("Cancel", new CancelClickListener(this));
		return builder.create();
	}

}
