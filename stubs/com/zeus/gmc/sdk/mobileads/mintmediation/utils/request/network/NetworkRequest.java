/*
 * Stand-in for the Mint mediation SDK's request handle (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.request.network;

public class NetworkRequest {
}
