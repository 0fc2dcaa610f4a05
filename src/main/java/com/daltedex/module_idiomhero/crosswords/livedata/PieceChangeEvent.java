package com.daltedex.module_idiomhero.crosswords.livedata;

/** RxBus event: the user's prize pieces changed. */
public class PieceChangeEvent {
}
