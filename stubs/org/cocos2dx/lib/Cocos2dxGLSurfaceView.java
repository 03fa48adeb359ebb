/*
 * Stand-in for the Cocos2d-x engine's surface (not rebuilt here): a GLSurfaceView with no
 * renderer, painted in one plain colour so that the game's place shows on screen.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(0xFF1B3A5C);
    }
}
