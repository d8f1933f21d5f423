/*
 * Holds the app-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.gallemex.tedxsantantoni;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.gallemex.tedxsantantoni.permission.C2D_MESSAGE";
    }
}
