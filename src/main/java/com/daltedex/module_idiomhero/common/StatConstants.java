/*
 * Stat path for the idiom game's records.
 */
package com.daltedex.module_idiomhero.common;

public class StatConstants {
    public static final String MATRIX_PATH = "path_matrix_idiomhero";
}
