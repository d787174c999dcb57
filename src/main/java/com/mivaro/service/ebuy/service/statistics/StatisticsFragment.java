/*
 * Gives a support-library fragment page reporting: it reports a view to StatisticsTools each time
 * it resumes and pauses while attached, and keeps one StatisticsData for its lifetime. Subclasses
 * fill that data and may override the enable flag and the fallback title, which default to true
 * and "".
 */
package com.mivaro.service.ebuy.service.statistics;

import android.support.v4.app.Fragment;

/**
 * A fragment that reports its views to the page analytics while it is shown.
 */
public abstract class StatisticsFragment extends Fragment implements IPagerStatistics {

    /**
     * One instance per fragment, so values set by the subclass persist across resume and pause
     * reports.
     */
    private final StatisticsData mPageStatisticsData = new StatisticsData();

    @Override
    public StatisticsData getPageStatisticsData() {
        return mPageStatisticsData;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public String getPagerStatistics() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when the fragment has no activity, since the report needs one.
        if (getActivity() != null) {
            StatisticsTools.pagerOnResume(getActivity(), this);
        }
    }

    @Override
    public void onPause() {
        // Pause is reported before super.onPause, mirroring resume, which reports after
        // super.onResume.
        if (getActivity() != null) {
            StatisticsTools.pagerOnPause(getActivity(), this);
        }
        super.onPause();
    }
}
