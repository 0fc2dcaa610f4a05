package com.daltedex.module_idiomhero.crosswords;

/**
 * Progress inside a level: the first fill hides the guide, and each checked idiom updates the
 * combo (0 after a wrong idiom or when the combo is cleared).
 */
public interface GamePlayListener {
    void hideGuide();

    void onComboUpdate(int combo);
}
