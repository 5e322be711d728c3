/*
 * Empty subclass that gives the Unity native activity a name in this package.
 */
package com.fenmebex.qmqs.egame;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
