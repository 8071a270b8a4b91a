/*
 * A Sprite whose group is drawn at x = -2.5, on the negative-X side of the road.
 */
package com.ixvivik.txq.scene.sprite;

import com.ixvivik.txq.opengl.frame.OpenGLRenderer;

/**
 * Marker on the left road side.
 */
public class LeftSprite extends Sprite {
    public LeftSprite(OpenGLRenderer renderer, String name, String objAssetName) {
        super(renderer, name, objAssetName, -2.5f);
    }
}
