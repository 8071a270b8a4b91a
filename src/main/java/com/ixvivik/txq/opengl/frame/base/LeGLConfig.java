/*
 * Default view used when no CameraBean is set: the eye at (10, 10, 30) looks toward (0, 0, -1),
 * and the projection keeps only depths between 2 and 1000 units from the eye.
 */
package com.ixvivik.txq.opengl.frame.base;

public class LeGLConfig {
    /**********以下为场景初始化设置**********/
    public static final float EYE_X = 10.0f;
    public static final float EYE_Y = 10.0f;
    public static final float EYE_Z = 30.0f;

    public static final float VIEW_CENTER_X = 0.0f;
    public static final float VIEW_CENTER_Y = 0.0f;
    public static final float VIEW_CENTER_Z = -1.0f;

    public static final float PROJECTION_NEAR = 2;
    public static final float PROJECTION_FAR = 1000;
}
