/*
 * Shows a screen where the user types an error report and sends it from the toolbar. onCreateView
 * finds the views and reveals the select icon. onResume sets the title and registers this fragment
 * as click listener for the back and select icons. onClick routes the clicks: back hides the
 * keyboard and leaves, and select runs SendMail. SendMail needs at least 12 characters and a
 * connection before it passes the text to CommonFunction.reportBug; otherwise it shows a snackbar.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.Fragment;

import android.app.Service;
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

public class SendErrorFragment extends Fragment implements View.OnClickListener {
    private EditText mEditTextErrorMessage;
    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewBack;
    private ImageView mToolbarImageViewSelect;
    /**
     * Created once in the constructor and reused for every snackbar and report in this fragment.
     */
    private CommonFunction mCommonFunction;

    public SendErrorFragment() {
        mCommonFunction = new CommonFunction();
    }

    /**
     * onCreateView
     *
     * @param inflater           LayoutInflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container argument is ignored; the layout is inflated with no parent.
        View mView = View.inflate(getActivity(), R.layout.fragment_send_an_error, null);
        mEditTextErrorMessage = mView.findViewById(R.id.edittext_error_message);
        mTextViewToolbarTitle = mView.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = mView.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = mView.findViewById(R.id.toolbar_select);
        // The select icon is made visible only on this screen, since it acts as the send button
        // here.
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);
        return mView;
    }

    /**
     * Sets the toolbar title and click listeners
     */
    @Override
    public void onResume() {
        super.onResume();
        mTextViewToolbarTitle.setText(getString(R.string.menu_send_error));
        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View mView) {
        // Fetched on each click because both branches hide the keyboard through it; the window
        // token comes from the clicked toolbar view.
        InputMethodManager mImm = (InputMethodManager) getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        // Clicks from any other view fall through the switch and do nothing.
        switch (mView.getId()) {
            case R.id.toolbar_back:
                mImm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_select:
                SendMail(mView, mImm);
                break;
        }
    }

    /**
     * Send error message
     *
     * @param mView mView
     * @param mImm  mImm
     */
    private void SendMail(View mView, InputMethodManager mImm) {
        mImm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        // The length counts characters, so an 11-character message such as "app crashed" gets the
        // hint snackbar, while 12 or more moves on to the network check.
        if (mEditTextErrorMessage.length() < 12) {
            mCommonFunction.showSnackBar(mEditTextErrorMessage, getString(R.string.txt_send_error_message));
        } else if (new ConnectionDetector().check_internet(getContext())) {
            // The typed text is prefixed with a fixed label before it becomes the report body.
            mCommonFunction.reportBug(getContext(), getContext().getString(R.string.app_recipient),
                    getContext().getString(R.string.email_subject_send_error_title), "Error message :" + mEditTextErrorMessage.getText().toString(), 10.0F);
        } else {
            // Unlike the too-short case, this snackbar is anchored to the clicked toolbar view
            // rather than the text field.
            mCommonFunction.showSnackBar(mView, getResources().getString(R.string.no_internet_available));
        }
    }
}
