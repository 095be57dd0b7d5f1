/*
 * Fragment base whose isFragmentSafe is true while not being removed and attached to an activity.
 */
package com.lanvivex.mutv.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public boolean isFragmentSafe() {
        return !isRemoving() && getActivity() != null;
    }
}
