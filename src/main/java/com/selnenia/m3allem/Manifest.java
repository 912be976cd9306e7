/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.selnenia.m3allem;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.selnenia.m3allem.permission.C2D_MESSAGE";
    }
}
