/*
 * Constant name for the package-scoped C2D_MESSAGE custom permission.
 */
package com.brariza.imagink;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.brariza.imagink.permission.C2D_MESSAGE";
    }
}
