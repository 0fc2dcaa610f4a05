package com.daltedex.module_idiomhero.crosswords.livedata;

/** EventBus event: the game skin changed. */
public class ChangeSkinEvent {
}
