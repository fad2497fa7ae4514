package com.solsavia.mtk;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * The permission string is built from the application package name.
     */
    public static final class permission { public static final String C2D_MESSAGE = "com.solsavia.mtk.permission.C2D_MESSAGE"; };
}
