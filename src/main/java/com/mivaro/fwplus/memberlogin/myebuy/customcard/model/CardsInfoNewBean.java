/*
 * Pairs a list of selected CardNewBean entries with a list of unselected ones; both stay null
 * until set, and each getter returns the stored list itself, so changes made through it reach
 * every holder.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.model;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @ClassName: CardsInfoNewBean
 * @Desciption: cards信息
 */

public class CardsInfoNewBean {

    /**
     * CopyOnWriteArrayList lets code iterate these lists while items are added or removed
     * elsewhere, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CardNewBean> mySelectedCardsDto;
    private CopyOnWriteArrayList<CardNewBean> myUnSelectedCardsDto;

    public CopyOnWriteArrayList<CardNewBean> getMySelectedCardsDto() {
        return mySelectedCardsDto;
    }

    public void setMySelectedCardsDto(CopyOnWriteArrayList<CardNewBean> mySelectedCardsDto) {
        this.mySelectedCardsDto = mySelectedCardsDto;
    }

    public CopyOnWriteArrayList<CardNewBean> getMyUnSelectedCardsDto() {
        return myUnSelectedCardsDto;
    }

    public void setMyUnSelectedCardsDto(CopyOnWriteArrayList<CardNewBean> myUnSelectedCardsDto) {
        this.myUnSelectedCardsDto = myUnSelectedCardsDto;
    }
}
