/*
 * Shows an error in a dialog with a title, a message and one close button. The caller passes both
 * strings to newInstance, which stores them in the fragment arguments. onCreateDialog reads them
 * back and puts them into the two text views of the inflated layout.
 */
package com.seldetix.freeadverts.uzb.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.R;

public class ErrorDialog extends BaseDialogFragment {

    public static final String ERROR_TITLE = "ErrorDialog.error_title";
    public static final String ERROR_MESSAGE = "ErrorDialog.error_message";
    private String mTitle, mMessage;

    private TextView mTextMessageError, mTextTitleError;

    /**
     * The strings go into the arguments bundle rather than fields so they survive the system
     * recreating the fragment.
     */
    public static ErrorDialog newInstance(String titleerror, String message) {
        Bundle args = new Bundle();
        args.putString(ERROR_TITLE, titleerror);
        args.putString(ERROR_MESSAGE, message);
        ErrorDialog fragmentDialog = new ErrorDialog();
        fragmentDialog.setArguments(args);
        return fragmentDialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments both fields stay null and the text views show empty text.
        if (getArguments() != null) {
            mTitle = getArguments().getString(ERROR_TITLE);
            mMessage = getArguments().getString(ERROR_MESSAGE);
        }
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_error, null);
        mTextMessageError = (TextView) v.findViewById(R.id.error_message);
        mTextMessageError.setText(mMessage);
        mTextTitleError = (TextView) v.findViewById(R.id.error_title);
        mTextTitleError.setText(mTitle);
        // The negative button has no listener, so tapping it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .setNegativeButton(getResources().getString(R.string.close), null)
                .create();
    }

}
