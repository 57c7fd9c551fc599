/*
 * Reports each pause and resume of a subclassing fragment to the application's lifecycle tracker,
 * after the framework's own handling.
 */
package pt.captain;

import androidx.fragment.app.Fragment;

import util.logging.Logger;

public class LifecycleTrackingFragment extends Fragment {
    @Override
    public void onPause() {
        super.onPause();
        try {
            // Skipped while detached; failures, such as an application that is not a CaptainApp,
            // are logged and never thrown out of the callback.
            if (getActivity() != null) {
                ((CaptainApp)getActivity().getApplication()).getLifecycleTracker().onFragmentPaused(this);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (getActivity() != null) {
                ((CaptainApp)getActivity().getApplication()).getLifecycleTracker().onFragmentResumed(this);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
