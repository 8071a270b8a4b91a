/*
 * Holds the projection and view matrices plus a model matrix supplied by the caller, and combines
 * them into the matrix each draw needs. setCamera and setLightLocation also pack the eye and light
 * positions into direct float buffers in native byte order, ready to pass to GL calls. The model
 * matrix must be set with setCurrMatrix before getFinalMatrix or any transform is called.
 */
package com.ixvivik.txq.opengl.frame.base;

import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MatrixState {
    private float[] mProjMatrix = new float[16];// 4*4矩阵，投影用
    private float[] mVMatrix = new float[16];// 摄像机矩阵

    private float[] currMatrix;

    public FloatBuffer cameraFB;
    public FloatBuffer lightPositionFB;// 存放灯光位置数据

    public float[] lightLocation = new float[]{0, 0, 0};

    /**
     * Returns projection times view times model in a new array; with the identity as the model,
     * the result is just projection times view.
     */
    public float[] getFinalMatrix() {
        float[] mMVPMatrix = new float[16];
        Matrix.multiplyMM(mMVPMatrix, 0, mVMatrix, 0, currMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mMVPMatrix, 0);
        return mMVPMatrix;
    }

    /**
     * Builds a new buffer for the given point without touching lightLocation or lightPositionFB.
     */
    public FloatBuffer getLightLocation(float x, float y, float z) {
        float[] llff = new float[]{0, 0, 0};
        llff[0] = x;
        llff[1] = y;
        llff[2] = z;
        ByteBuffer llbb = ByteBuffer.allocateDirect(3 * 4);
        llbb.order(ByteOrder.nativeOrder());// 设置字节顺序
        FloatBuffer mLightLocationBuffer = llbb.asFloatBuffer();
        mLightLocationBuffer.put(llff);
        ((Buffer) mLightLocationBuffer).position(0);
        return mLightLocationBuffer;
    }

    public float[] getMMatrix() {
        return currMatrix;
    }

    public void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(currMatrix, 0, angle, x, y, z);
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(currMatrix, 0, x, y, z);
    }

    public void setCamera(float cx, float cy, float cz, float tx, float ty, float tz,
                          float upx, float upy, float upz) {

        Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
        float[] cameraLocation = new float[3];// 摄像机位置
        cameraLocation[0] = cx;
        cameraLocation[1] = cy;
        cameraLocation[2] = cz;
        // Three floats of four bytes each; a new buffer is made on each call, so cameraFB always
        // holds the last eye position passed in.
        ByteBuffer cbb = ByteBuffer.allocateDirect(3 * 4);
        cbb.order(ByteOrder.nativeOrder());
        cameraFB = cbb.asFloatBuffer();
        cameraFB.put(cameraLocation);
        ((Buffer) cameraFB).position(0);
    }

    public void setCurrMatrix(float[] currMatrix) {
        this.currMatrix = currMatrix;
    }


    /**
     * Updates lightLocation in place and builds a fresh lightPositionFB from it.
     */
    public void setLightLocation(float x, float y, float z) {
        lightLocation[0] = x;
        lightLocation[1] = y;
        lightLocation[2] = z;
        ByteBuffer llbb = ByteBuffer.allocateDirect(3 * 4);
        llbb.order(ByteOrder.nativeOrder());// 设置字节顺序
        lightPositionFB = llbb.asFloatBuffer();
        lightPositionFB.put(lightLocation);
        ((Buffer) lightPositionFB).position(0);
    }

    public void setProjectFrustum(float left, float right, float bottom, float top,
                                  float near, float far) {
        Matrix.frustumM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }

    public void setProjectOrtho(float left, float right, float bottom, float top,
                                float near, float far) {
        Matrix.orthoM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(currMatrix, 0, x, y, z);
    }
}
