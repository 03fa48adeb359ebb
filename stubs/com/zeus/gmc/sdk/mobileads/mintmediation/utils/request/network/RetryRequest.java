/*
 * Stand-in for the Mint mediation SDK's retrying request (outside code, not rebuilt here): the
 * stand-in's requests answer at once, so there is never one waiting to retry.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.request.network;

public class RetryRequest extends NetworkRequest {
    public void retryNow() {
    }
}
