/*
 * Lets the user pick one of a contact's phone numbers from a list. newInstance stores the contact
 * data as a parcelable argument, and onCreateDialog reads its phone array and lists it. The host
 * activity must implement onPhoneNumberSelected, because onAttach casts it to that interface. A
 * tap dismisses the dialog and reports the tapped index, not the number, to the activity.
 */
package com.seldetix.freeadverts.uzb.fragments.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.dataclasses.ContactsData;

public class SelectNumberDialog extends BaseDialogFragment {

    private ContactsData mContactsData;
    private String[] mPhones;
    private ListView mListView;
    /**
     * newInstance stores the contact data under this bundle key, and onCreateDialog reads it back
     * from there.
     */
    public static final String SELECT_NUMBER = "com.ideas.world.vugar.fragments.SelectNumberDialog";
    public onPhoneNumberSelected mListener;

    public interface onPhoneNumberSelected {
        void phoneSelected(int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the interface makes this cast throw
        // ClassCastException when the dialog attaches.
        mListener = (onPhoneNumberSelected) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment no longer holds the activity once it leaves.
        mListener = null;
    }

    public static SelectNumberDialog newInstance(ContactsData contactsData) {
        Bundle args = new Bundle();
        args.putParcelable(SELECT_NUMBER, contactsData);
        SelectNumberDialog mSelectNumberDialog = new SelectNumberDialog();
        mSelectNumberDialog.setArguments(args);
        return mSelectNumberDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog has to be created through newInstance, because the arguments and the phone
        // array are read here without null checks.
        mContactsData = getArguments().getParcelable(SELECT_NUMBER);
        mPhones = mContactsData.getPhone();

        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_number, null);
        mListView = (ListView) v.findViewById(R.id.dialog_number_list);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_list_item_1,
                mPhones);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The position is an index into the phone array in list order. For phones {A, B},
                // tapping B reports 1.
                mListener.phoneSelected(position);
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .create();
    }
}
