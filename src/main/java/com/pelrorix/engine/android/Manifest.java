/*
 * Declares the package-specific C2D_MESSAGE permission name as a constant.
 */
package com.pelrorix.engine.android;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.bigfishgames.mythsboundstonegoog.permission.C2D_MESSAGE";
  }
}
