/*
 * Declares one custom permission name as a string constant.
 */
package com.fenmebex.qmqs.egame;

public final class Manifest {
  public static final class permission {
    public static final String NORMAL_PERMISSION="NORMAL_PERMISSION";
  }
}
