/*
 * Builds intro page four from the fourth picture of GuidePageFragment, index 3, without the button
 * that ends the intro.
 */
package com.mivaro.fwplus.login.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Intro page 4 of 5.
 */
public class FourthCustomPageFragment extends GuidePageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createPage(inflater, 3, false);
    }
}
