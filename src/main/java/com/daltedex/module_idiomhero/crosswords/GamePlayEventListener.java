package com.daltedex.module_idiomhero.crosswords;

/**
 * End of a level: every idiom answered rightly, or the countdown ran out.
 */
public interface GamePlayEventListener {
    void onGamePassed();

    void onGameFailed();
}
