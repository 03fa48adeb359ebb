/*
 * Names three ad kinds: banner, intertitial and rewardVideo.
 */
package com.belvalin.lib.core;

public enum ADType {
    banner,
    intertitial,
    rewardVideo
}
