/*
 * Stand-in for the Mint mediation SDK's executor names (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

public enum ExecutorType {
    WorkExecutor
}
