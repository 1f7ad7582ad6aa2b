/*
 * Fragment base with toast, navigation and close helpers. The helpers check getActivity() for null
 * and do nothing when the fragment is detached; onCreate reads the pay extra from the activity it
 * is attached to at that point.
 */
package com.pelmetor.module;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.Toast;

import com.pelmetor.common.PaymentInfo;

/**
 * Page of an SDK screen. paymentInfo is the "jw_pay_info" extra of the pay screen (null elsewhere).
 */
public class BaseFragment extends Fragment {
    protected PaymentInfo paymentInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the activity's intent on every creation; on a screen whose intent has no
        // "jw_pay_info" extra this is null.
        paymentInfo = (PaymentInfo) getActivity().getIntent().getSerializableExtra("jw_pay_info");
    }

    public void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows fragment in place of this page, in the same container; with addToBackStack the back
     * key returns here.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        // getId() is the container this page was placed in, so the new fragment takes its place
        // there.
        FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(getId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Login is over: the login screen closes.
     */
    public void closeLogin() {
        // Finishes the hosting activity, whatever screen that is.
        closeActivity();
    }

    public void closeActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
