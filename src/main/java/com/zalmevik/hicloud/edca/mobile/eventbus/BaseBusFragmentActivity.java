/*
 * Gives subclasses of this support Fragment one reusable toast and one reusable progress dialog,
 * and dismisses both in onPause so neither stays on screen once the fragment goes to the
 * background. Showing a message first cancels the previous toast. Showing progress cancels any
 * toast and reuses the dialog through getInstance.
 */
package com.zalmevik.hicloud.edca.mobile.eventbus;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.mobile.view.CustomDialog;

public class BaseBusFragmentActivity extends Fragment {
    private Toast appMsg;
    public CustomDialog mProgressDialog;


    @Override
    public void onPause() {
        super.onPause();
        cancelMessage();
        cancelProgress();
    }

    public void showMessage(String msg) {
        cancelMessage();
        appMsg = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        appMsg.show();
    }

    public void cancelMessage() {
        if (appMsg != null) {
            appMsg.cancel();
        }
    }

    /**
     * Creates the dialog on first use from the host activity, which must be attached at that
     * point; later calls reset and return the same dialog.
     */
    public CustomDialog getInstance() {
        if (mProgressDialog == null) {
            mProgressDialog = new CustomDialog(getActivity());
        } else {
            mProgressDialog.reset();
        }
        return mProgressDialog;
    }

    public void showProgress(String msg) {
        showProgress(msg,true);
    }

    public void showProgress(String msg,boolean isCancelable) {
        cancelMessage();
        mProgressDialog = getInstance();
        mProgressDialog.setType(2);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void cancelProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
