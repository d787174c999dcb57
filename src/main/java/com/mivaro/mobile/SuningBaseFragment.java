package com.mivaro.mobile;

/**
 * Fragment base of the SDK pages; the network, login and dialog helpers come from
 * SuningNetworkFragment.
 */
public abstract class SuningBaseFragment extends SuningNetworkFragment {

    protected final String TAG = getClass().getSimpleName();

    /**
     * The hosting SDK activity, or null when detached or hosted elsewhere.
     */
    public SuningBaseActivity getSuningActivity() {
        return getSuningBaseActivity();
    }
}
