package com.mivaro.mobile.ucwv;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the page's plugins may ask of the screen that shows the web page (title, menu, loading
 * progress, closing ...).
 */
public interface SNPluginInterface {

    void showTitle(String title);

    void enableTitleShow(boolean enable);

    void enablePullRefresh(boolean enable);

    void showTitleFromJsonStr(JSONObject titleObj);

    void setSATitle(String saTitle);

    void finishSelf();

    boolean onWebviewBackKeyPressed();

    void setMenuButtonList(JSONArray buttons);

    void setSmarketFlag(boolean smarket);

    boolean isNotClose();

    boolean isShortCut();

    void setIsShotCut(boolean shortCut);

    void setShareInfoStr(String shareInfo);

    void setLoadingProgress(int progress);

    void hideLoadingProgress();

    void showLoadingProgress();

    String getPageTitle();

    void callCustomBlock(String protocol);
}
