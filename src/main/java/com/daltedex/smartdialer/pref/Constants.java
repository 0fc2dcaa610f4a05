package com.daltedex.smartdialer.pref;

public class Constants {
    /** The manifest package, also the main process name. */
    public static final String PACKAGE_NAME = "com.game.matrix_crazygame";
}
