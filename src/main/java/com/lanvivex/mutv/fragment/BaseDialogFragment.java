/*
 * Adds to DialogFragment one check that callbacks make before touching the fragment after
 * asynchronous work.
 */
package com.lanvivex.mutv.fragment;

import androidx.fragment.app.DialogFragment;

/**
 * Base for dialog fragments that may be called back after they are detached, like BaseFragment.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * True only while the fragment is attached to an activity and is not being removed.
     */
    public boolean isFragmentSafe() {
        // isRemoving covers a dismiss in progress, and getActivity covers a detached fragment.
        // Both conditions must pass.
        return !isRemoving() && getActivity() != null;
    }
}
