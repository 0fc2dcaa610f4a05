/*
 * Holds MATRIX_PATH, a path name for usage records.
 */
package com.daltedex.smartdialer.usage;

public class StatConst {
    public static final String MATRIX_PATH = "path_matrix_general";
}
