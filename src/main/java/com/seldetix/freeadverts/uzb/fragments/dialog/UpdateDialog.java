/*
 * Tells the user that a newer app version is available and offers to open the app's store page.
 * newInstance puts the version string into the arguments. onCreateDialog reuses the error dialog
 * layout and fills it with an update title and a message built from that version. The positive
 * button opens the store, and the negative button only dismisses the dialog.
 */
package com.seldetix.freeadverts.uzb.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.R;

public class UpdateDialog extends BaseDialogFragment {

    public static final String VERSION = "UpdateDialog.VERSION";
    private String mVersion;

    private TextView mTextMessage, mTextTitle;

    public static UpdateDialog newInstance(String version) {
        Bundle args = new Bundle();
        args.putString(VERSION, version);
        UpdateDialog fragmentDialog = new UpdateDialog();
        fragmentDialog.setArguments(args);
        return fragmentDialog;
    }

    private void openMarket() {
        Uri uri = Uri.parse("market://details?id=com.seldetix.freeadverts.uzb");
        // The market: URI opens through a chooser, with the given string as the chooser's title.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), "Not found PlayMarket"));
    }

    /**
     * Returns a new listener each call, and its only action is opening the store page.
     */
    private DialogInterface.OnClickListener positiveClick() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openMarket();
            }
        };
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mVersion = getArguments().getString(VERSION);
        }
        // Borrows the error dialog layout, using its two text views for the title and the message.
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_error, null);
        mTextMessage = (TextView) v.findViewById(R.id.error_message);
        mTextTitle = (TextView) v.findViewById(R.id.error_title);
        mTextTitle.setText(R.string.update_available);
        // The version fills both placeholders of update_text, so that format string takes two
        // string arguments. Without arguments mVersion stays null and each placeholder reads
        // "null".
        mTextMessage.setText(String.format(getString(R.string.update_text), mVersion, mVersion));
        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.next_time_version), null)
                .setPositiveButton(getString(R.string.update_version), positiveClick())
                .create();
    }

}
