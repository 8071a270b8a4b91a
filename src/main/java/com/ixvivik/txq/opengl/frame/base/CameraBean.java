/*
 * Holds the eye position in cx, cy, cz, the look-at point in tx, ty, tz and an up vector, all read
 * by OpenGLRenderer when the surface changes; the constructor leaves the up vector pointing along
 * +Y.
 */
package com.ixvivik.txq.opengl.frame.base;

public class CameraBean {
    public float cx;
    public float cy;
    public float cz;

    public float tx;
    public float ty;
    public float tz;

    public float upx;
    public float upy;
    public float upz;

    public CameraBean(float cx, float cy, float cz, float tx, float ty, float tz) {
        this.cx = cx;
        this.cy = cy;
        this.cz = cz;
        this.tx = tx;
        this.ty = ty;
        this.tz = tz;
        this.upx = 0;
        this.upy = 1;
        this.upx = 0;
    }
}
