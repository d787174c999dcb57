package com.mivaro.fwplus.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.event.EventBus;
import com.mivaro.fwplus.network.event.NetworkStateEvent;
import com.mivaro.fwplus.utils.NetConnectService;

/**
 * Base fragment of the tabs. Subclasses give their layout through getLayoutId() and set up their
 * views in init(), which runs once mView is inflated. A view passed to showNetworkStateView shows
 * while there is no network and opens the system network settings when tapped.
 */
public class BaseFragment extends Fragment {

    public View mView;
    private View mNetworkStateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        init();
        return mView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public int getLayoutId() {
        return 0;
    }

    public void init() {
    }

    /** True while a network connection is available. */
    public boolean getNetworkState() {
        Context context = getActivity();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /** Refreshes the no-network view for the current state; subclasses find their view here. */
    public void getCurrentNetworkState() {
        updateNetworkStateView(getNetworkState());
    }

    public void showNetworkStateView(View networkStateView) {
        mNetworkStateView = networkStateView;
        if (mNetworkStateView != null) {
            mNetworkStateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            });
        }
        updateNetworkStateView(getNetworkState());
    }

    private void updateNetworkStateView(boolean available) {
        if (mNetworkStateView != null) {
            mNetworkStateView.setVisibility(available ? View.GONE : View.VISIBLE);
        }
    }

    public void onEventMainThread(NetworkStateEvent event) {
        if (event.getAction() == null) {
            updateNetworkStateView(event.getNetworkType() != NetConnectService.TYPE_NONE);
        }
    }
}
