/*
 * Exposes the JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package com.daldavex.ninety;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.daldavex.ninety.permission.JPUSH_MESSAGE";
    }
}
