/*
 * Names four ad states: idle, loading, loaded and playing.
 */
package com.belvalin.lib.core;

public enum ADState {
    idle,
    loading,
    loaded,
    playing
}
