package com.mivaro.fwplus.custome.banner.holder;

/** Makes the holder that builds and fills one banner page. */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
