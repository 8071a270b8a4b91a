/*
 * Keeps one group's transform state: a model matrix that translate, rotate and scale change in
 * place, a stack for saving and restoring that matrix, and scale, alpha, angle and offset values
 * that this class only stores. getInitStack or setCurrMatrix must supply the matrix before any
 * transform or push, because those calls work on it directly.
 */
package com.ixvivik.txq.opengl.frame.base;

import android.opengl.Matrix;

import com.ixvivik.txq.opengl.frame.OpenGLSurfaceView;

import java.util.Stack;

public class GLGroup {

    private static final String TAG = "GLGroup";

    private OpenGLSurfaceView mBaseScene = null;
    protected float mSpriteScale = 1.0f;
    protected float mSpriteAlpha = 1.0f;
    protected float mSpriteAngleX = 0;
    protected float mSpriteAngleY = 0;
    protected float mSpriteAngleZ = 0;

    protected float mSpriteTranslateX = 0;
    protected float mSpriteTranslateY = 0;
    protected float mSpriteTranslateZ = 0;

    private float[] currMatrix;
    public Stack<float[]> mStack = new Stack<>();

    public GLGroup(OpenGLSurfaceView baseScene) {
        this.mBaseScene = baseScene;
    }

    public OpenGLSurfaceView getBaseScene() {
        return mBaseScene;
    }

    public float[] getCurrMatrix() {
        return currMatrix;
    }

    /**
     * Rotating by 0 degrees gives the identity matrix; the same array becomes this group's current
     * matrix and is also returned, so the caller and the group share it.
     */
    public float[] getInitStack() {
        float[] initStack = new float[16];
        Matrix.setRotateM(initStack, 0, 0, 1, 0, 0);
        this.currMatrix = initStack;
        return initStack;
    }

    public float getSpriteAlpha() {
        return mSpriteAlpha;
    }

    public float getSpriteAngleX() {
        return mSpriteAngleX;
    }

    public float getSpriteAngleY() {
        return mSpriteAngleY;
    }

    public float getSpriteAngleZ() {
        return mSpriteAngleZ;
    }

    public float getSpriteScale() {
        return mSpriteScale;
    }

    public float getSpriteTranslateX() {
        return mSpriteTranslateX;
    }

    public float getSpriteTranslateY() {
        return mSpriteTranslateY;
    }

    public float getSpriteTranslateZ() {
        return mSpriteTranslateZ;
    }

    public void onDraw(MatrixState matrixState){

    }

    /**
     * Replaces the current matrix with the last saved copy; with nothing pushed, Stack.pop throws
     * EmptyStackException.
     */
    public void popMatrix() {
        currMatrix = mStack.pop();
    }

    /**
     * Saves a copy rather than the array itself, because the transforms below change currMatrix in
     * place and would otherwise alter the saved state.
     */
    public void pushMatrix() {
        mStack.push(currMatrix.clone());
    }

    /**
     * Post-multiplies the current matrix, so this rotation reaches the vertices before any
     * transforms that were applied earlier.
     */
    public void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(currMatrix, 0, angle, x, y, z);
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(currMatrix, 0, x, y, z);
    }

    public void setCurrMatrix(float[] currMatrix) {
        this.currMatrix = currMatrix;
    }

    public void setSpriteAlpha(float mSpriteAlpha) {
        this.mSpriteAlpha = mSpriteAlpha;
    }

    public void setSpriteAngleX(float mSpriteAngleX) {
        this.mSpriteAngleX = mSpriteAngleX;
    }

    public void setSpriteAngleY(float mSpriteAngleY) {
        this.mSpriteAngleY = mSpriteAngleY;
    }

    public void setSpriteAngleZ(float mSpriteAngleZ) {
        this.mSpriteAngleZ = mSpriteAngleZ;
    }

    public void setSpriteScale(float mSpriteScale) {
        this.mSpriteScale = mSpriteScale;
    }

    public void setSpriteTranslateX(float mSpriteTranslateX) {
        this.mSpriteTranslateX = mSpriteTranslateX;
    }

    public void setSpriteTranslateY(float mSpriteTranslateY) {
        this.mSpriteTranslateY = mSpriteTranslateY;
    }

    public void setSpriteTranslateZ(float mSpriteTranslateZ) {
        this.mSpriteTranslateZ = mSpriteTranslateZ;
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(currMatrix, 0, x, y, z);
    }
}
