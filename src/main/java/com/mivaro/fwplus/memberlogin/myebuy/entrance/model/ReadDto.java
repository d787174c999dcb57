/*
 * Reading-section data for a user. It holds an optional current-book block, an optional assets
 * block, and display texts with target URLs for the "more books" and "my reading" links. All
 * values arrive through setters with no parsing here. isOk decides whether there is anything to
 * show by checking the two nested blocks. The nested getter for the new-user text passes the
 * stored value through CUtils.interceptStr rather than returning it raw.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import com.mivaro.fwplus.memberlogin.login.util.CUtils;

public class ReadDto {

    private BookDtoBean bookDto;
    private String custno;
    private String moreBookShowText;
    private String moreBookTargetUrl;
    private String myReadShowText;
    private String myReadTargetUrl;
    private UserAssetsDtoBean userAssetsDto;
    /**
     * Primitive int, so an unset user type reads as 0.
     */
    private int userType;

    public BookDtoBean getBookDto() {
        return bookDto;
    }

    public void setBookDto(BookDtoBean bookDto) {
        this.bookDto = bookDto;
    }

    public String getCustno() {
        return custno;
    }

    public void setCustno(String custno) {
        this.custno = custno;
    }

    public String getMoreBookShowText() {
        return moreBookShowText;
    }

    public void setMoreBookShowText(String moreBookShowText) {
        this.moreBookShowText = moreBookShowText;
    }

    public String getMoreBookTargetUrl() {
        return moreBookTargetUrl;
    }

    public void setMoreBookTargetUrl(String moreBookTargetUrl) {
        this.moreBookTargetUrl = moreBookTargetUrl;
    }

    public String getMyReadShowText() {
        return myReadShowText;
    }

    public void setMyReadShowText(String myReadShowText) {
        this.myReadShowText = myReadShowText;
    }

    public String getMyReadTargetUrl() {
        return myReadTargetUrl;
    }

    public void setMyReadTargetUrl(String myReadTargetUrl) {
        this.myReadTargetUrl = myReadTargetUrl;
    }

    public UserAssetsDtoBean getUserAssetsDto() {
        return userAssetsDto;
    }

    public void setUserAssetsDto(UserAssetsDtoBean userAssetsDto) {
        this.userAssetsDto = userAssetsDto;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * True when at least one of bookDto and userAssetsDto is present. The text and URL fields play
     * no part, so an object with only texts set still reports false.
     */
    public boolean isOk() {
        return bookDto != null || userAssetsDto != null;
    }

    /**
     * Book shown in the reading block. progress is a String and is not parsed, and bookType and
     * type are two separate ints with no link enforced between them.
     */
    public static class BookDtoBean {
        private int bookType;
        private String bookUrl;
        private String imageUrl;
        private String recomendShowText;
        private String title;
        private String progress;
        private int type;

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public int getBookType() {
            return bookType;
        }

        public void setBookType(int bookType) {
            this.bookType = bookType;
        }

        public String getBookUrl() {
            return bookUrl;
        }

        public void setBookUrl(String bookUrl) {
            this.bookUrl = bookUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getRecomendShowText() {
            return recomendShowText;
        }

        public void setRecomendShowText(String recomendShowText) {
            this.recomendShowText = recomendShowText;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Wallet and new-user figures: two long amounts, plus display texts and target URLs.
     */
    public static class UserAssetsDtoBean {

        /**
         * Stored as long, but setAssets takes an int. Values set through it are therefore limited
         * to the int range and widened on assignment.
         */
        private long assets;
        private String depositShowText;
        private String depositTargetUrl;
        /**
         * Same pairing as assets: a long field with an int setter, so amounts set through
         * setNewUserGiftAmount fit in the int range.
         */
        private long newUserGiftAmount;
        private String newUserShowText;
        private String newUserTargetUrl;
        private String walletShowText;

        public long getAssets() {
            return assets;
        }

        public void setAssets(int assets) {
            this.assets = assets;
        }

        public String getDepositShowText() {
            return depositShowText;
        }

        public void setDepositShowText(String depositShowText) {
            this.depositShowText = depositShowText;
        }

        public String getDepositTargetUrl() {
            return depositTargetUrl;
        }

        public void setDepositTargetUrl(String depositTargetUrl) {
            this.depositTargetUrl = depositTargetUrl;
        }

        public long getNewUserGiftAmount() {
            return newUserGiftAmount;
        }

        public void setNewUserGiftAmount(int newUserGiftAmount) {
            this.newUserGiftAmount = newUserGiftAmount;
        }

        /**
         * Returns CUtils.interceptStr applied to the stored text with 8 as its second argument,
         * not the raw field. setNewUserShowText stores the text unchanged; only this getter passes
         * it through that call.
         */
        public String getNewUserShowText() {
            return CUtils.interceptStr(newUserShowText, 8);
        }

        public void setNewUserShowText(String newUserShowText) {
            this.newUserShowText = newUserShowText;
        }

        public String getNewUserTargetUrl() {
            return newUserTargetUrl;
        }

        public void setNewUserTargetUrl(String newUserTargetUrl) {
            this.newUserTargetUrl = newUserTargetUrl;
        }

        public String getWalletShowText() {
            return walletShowText;
        }

        public void setWalletShowText(String walletShowText) {
            this.walletShowText = walletShowText;
        }

    }
}
