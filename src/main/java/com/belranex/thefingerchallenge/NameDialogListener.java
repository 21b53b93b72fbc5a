/*
 * Callbacks the host activity implements to receive the name dialog's outcome.
 */
package com.belranex.thefingerchallenge;

public interface NameDialogListener {
	public void onNameEntered(String name);
	public void onCancelled();
}
