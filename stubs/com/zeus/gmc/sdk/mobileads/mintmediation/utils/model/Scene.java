/*
 * Stand-in for the Mint mediation SDK's ad scene (outside code, not rebuilt here).
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.model;

public class Scene {
    private final int id;
    private final String name;

    public Scene(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
