/*
 * Gson maps a picture-chain card onto this class: a dialog holding a list of title fragments and a
 * list of images, where each image can carry a click event with a URL. Each nested static class
 * matches one JSON object level. Gson leaves a field null when its key is absent, and the getters
 * return the lists as parsed, so callers must check for null at every level.
 */
package com.mivaro.yunxin.fwchat.model;

import java.util.List;

/**
 * 图链卡片消息，Gson 从消息内容解析：{"dialog":{"title":[{"text"}],"imgList":[{"imgUrl","event":{"url"}}]}}
 */
public class PictureChainEntity {

    private DialogBean dialog;

    public DialogBean getDialog() {
        return dialog;
    }

    public void setDialog(DialogBean dialog) {
        this.dialog = dialog;
    }

    public static class DialogBean {
        /**
         * The title arrives as a list of text pieces rather than as one string, so display code
         * has to join them.
         */
        private List<TitleBean> title;
        private List<ImgListBean> imgList;

        public List<TitleBean> getTitle() {
            return title;
        }

        public void setTitle(List<TitleBean> title) {
            this.title = title;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public void setImgList(List<ImgListBean> imgList) {
            this.imgList = imgList;
        }

        public static class TitleBean {
            private String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        public static class ImgListBean {
            private String imgUrl;
            /**
             * Null when an image in the JSON has no click target; callers check this before
             * reading the URL.
             */
            private EventBean event;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public EventBean getEvent() {
                return event;
            }

            public void setEvent(EventBean event) {
                this.event = event;
            }

            public static class EventBean {
                private String url;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
