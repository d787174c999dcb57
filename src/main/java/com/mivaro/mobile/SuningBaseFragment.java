package com.mivaro.mobile;

/**
 * Fragment base of the SDK pages; everything comes from SuningNetworkFragment.
 */
public abstract class SuningBaseFragment extends SuningNetworkFragment {
}
