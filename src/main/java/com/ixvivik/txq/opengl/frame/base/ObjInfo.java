/*
 * Holds one drawable model part: its name and material, lighting colours whose defaults stay when
 * no material matches, and flat per-corner geometry.
 */
package com.ixvivik.txq.opengl.frame.base;

/**
 * One part of a model: the triangles of one OBJ object/group with one MTL material, flattened per
 * corner so it can be drawn with glDrawArrays. Plain fields only, so it survives Gson.
 */
public class ObjInfo {
    public String name;
    public String mtlName;
    /**
     * Ka, Kd and Ks as r, g, b.
     */
    public float[] ambient = {0.2f, 0.2f, 0.2f};
    public float[] diffuse = {0.8f, 0.8f, 0.8f};
    public float[] specular = {0f, 0f, 0f};
    public float shininess = 1f;
    public float alpha = 1f;
    /**
     * map_Kd, an asset next to the OBJ file; empty when the part has no texture.
     */
    public String textureName;

    /**
     * Three floats per corner, nine per triangle; texCoords has two per corner and normals three,
     * all in the same corner order.
     */
    public float[] vertices;
    public float[] normals;
    public float[] texCoords;
}
