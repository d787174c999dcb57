/*
 * Builds intro page three from the third picture of GuidePageFragment, index 2, without the button
 * that ends the intro.
 */
package com.mivaro.fwplus.login.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Intro page 3 of 5.
 */
public class ThirdCustomPageFragment extends GuidePageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createPage(inflater, 2, false);
    }
}
