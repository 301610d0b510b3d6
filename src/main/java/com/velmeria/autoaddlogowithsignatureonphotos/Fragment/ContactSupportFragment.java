/*
 * Screen for writing a support message. onCreateView finds the toolbar and text field and shows
 * the select icon, and onResume then wires the back and select icons to onClick and sets the
 * title. Tapping select hides the keyboard and rejects short messages with a snackbar. When
 * ConnectionDetector reports internet, it hands the recipient, subject and prefixed message to
 * CommonFunction.reportBug. Tapping back hides the keyboard and hands navigation to the activity's
 * back handling.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.ConnectionDetector;

public class ContactSupportFragment extends Fragment implements View.OnClickListener {

    private TextView mTextViewToolbarTitle;
    private EditText mEditTextContactSupport;
    private ImageView mToolbarImageViewBack;
    private ImageView mToolbarImageViewSelect;

    /**
     * Created with the fragment and reused for every snackbar and for the mail hand-off in
     * onClick.
     */
    private CommonFunction mCommonFunction = new CommonFunction();

    //region"on View Clicked"

    // On click listener
    @Override
    public void onClick(View view) {

        // get system service
        InputMethodManager inputMethodManager = (InputMethodManager) (getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);

        // Check View
        switch (view.getId()) {

            // ToolbarImageViewBack Clicked
            case R.id.toolbar_back:
                // hide keyboard
                inputMethodManager.hideSoftInputFromWindow((view).getWindowToken(), 0);

                // on back pressed
                getActivity().onBackPressed();
                // Delegating to the activity lets it pop this screen off the back stack that
                // HelpSupportFragment pushed it onto.
                break;
            //ToolbarImageViewSelect Clicked
            case R.id.toolbar_select:

                // hide keyboard
                inputMethodManager.hideSoftInputFromWindow((view).getWindowToken(), 0);

                // check ,if contact support length is less then 12
                if (mEditTextContactSupport.length() < 12) {
                    // Any message under 12 characters, for example one of 11, only shows this
                    // snackbar and sends nothing. A message of 12 or more goes on to the internet
                    // check.
                    mCommonFunction.showSnackBar(mEditTextContactSupport, getString(R.string.txt_send_error_message));
                } else {
                    // check internet availability
                    if (new ConnectionDetector().check_internet(getContext())) {

                        // open mail intent
                        mCommonFunction.reportBug(getContext(),
                                getContext().getString(R.string.app_recipient),
                                getContext().getString(R.string.email_subject_contact_support),
                                "Contact Support Message :" + mEditTextContactSupport.getText().toString(),
                                10.0F);
                    } else {
                        // Without a connection reportBug is never called. This snackbar is
                        // anchored to the tapped toolbar icon rather than the text field.
                        mCommonFunction.showSnackBar(view, getResources().getString(R.string.no_internet_available));
                    }
                }

                break;
        }
    }
    //endregion

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View mContactSupportView = inflater.inflate(R.layout.fragment_contact_support, container, false);

        mTextViewToolbarTitle = mContactSupportView.findViewById(R.id.toolbar_title);
        mEditTextContactSupport = mContactSupportView.findViewById(R.id.edittext_contact_support);

        // toolbar imageview nav
        mToolbarImageViewBack = mContactSupportView.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = mContactSupportView.findViewById(R.id.toolbar_select);
        // Shown so this screen's toolbar offers a select icon, which onClick treats as the send
        // action.
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);

        return mContactSupportView;
    }

    /**
     * Listeners and the title are set on every resume, using the views found in onCreateView,
     * which always runs first.
     */
    @Override
    public void onResume() {
        super.onResume();

        //region "On click listener of view"
        mToolbarImageViewBack.setOnClickListener(this);
        // The same fragment handles both icons, and onClick tells them apart by view id.
        mToolbarImageViewSelect.setOnClickListener(this);
        //endregion

        mTextViewToolbarTitle.setText(getString(R.string.email_subject_contact_support));

    }
}
