/*
 * Pairs a list of selected cards with a list of unselected ones; both stay null until set, and
 * each getter returns the stored list itself, so changes made through it reach every holder.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.model;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @ClassName: CardsInfoBean
 * @Desciption: cards信息
 */

public class CardsInfoBean {

    /**
     * CopyOnWriteArrayList lets code iterate these lists while items are added or removed
     * elsewhere, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CardBean> mySelectedCardsDto;
    private CopyOnWriteArrayList<CardBean> myUnSelectedCardsDto;

    public CopyOnWriteArrayList<CardBean> getMySelectedCardsDto() {
        return mySelectedCardsDto;
    }

    public void setMySelectedCardsDto(CopyOnWriteArrayList<CardBean> mySelectedCardsDto) {
        this.mySelectedCardsDto = mySelectedCardsDto;
    }

    public CopyOnWriteArrayList<CardBean> getMyUnSelectedCardsDto() {
        return myUnSelectedCardsDto;
    }

    public void setMyUnSelectedCardsDto(CopyOnWriteArrayList<CardBean> myUnSelectedCardsDto) {
        this.myUnSelectedCardsDto = myUnSelectedCardsDto;
    }
}
