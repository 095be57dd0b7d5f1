/*
 * Dialog fragment base that leaves building the dialog to subclasses and, on every start, applies
 * cancelOutside (default true) to outside touches.
 */
package com.lanvivex.mutv.fragment;

import android.app.Dialog;
import android.os.Bundle;

public abstract class CustomDialogFragment extends BaseDialogFragment {
    protected boolean cancelOutside = true;

    @Override
    public abstract Dialog onCreateDialog(Bundle savedInstanceState);

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(cancelOutside);
    }


}
