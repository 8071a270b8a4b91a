/*
 * A Sprite whose group is drawn at x = 2.5, on the positive-X side of the road.
 */
package com.ixvivik.txq.scene.sprite;

import com.ixvivik.txq.opengl.frame.OpenGLRenderer;

/**
 * Marker on the right road side.
 */
public class RightSprite extends Sprite {
    public RightSprite(OpenGLRenderer renderer, String name, String objAssetName) {
        super(renderer, name, objAssetName, 2.5f);
    }
}
