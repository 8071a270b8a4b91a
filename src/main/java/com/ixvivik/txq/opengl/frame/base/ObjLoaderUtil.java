/*
 * Parses a Wavefront OBJ asset into drawable parts in one pass over its lines. The v, vt and vn
 * lines fill shared index pools. Each f line expands into the flat per-corner lists of the current
 * part. Each o, g or usemtl line closes the current part through addPart and starts a new one. An
 * mtllib line is read at once by loadMtl into a material map, and addPart copies lighting values
 * and the texture name from that map. Faces are resolved while reading, so the vertices a face
 * refers to must appear before it.
 */
package com.ixvivik.txq.opengl.frame.base;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads an OBJ file (and the MTL files it names) from the assets folder "model" into one ObjInfo
 * per object, group or material change. Polygons are split into triangle fans; parts without
 * normals get face normals, and texture v is flipped for GL.
 */
public class ObjLoaderUtil {
    private static final String ASSET_DIR = "model/";

    public static List<ObjInfo> load(String fileName, Resources res) throws IOException {
        AssetManager assets = res.getAssets();
        List<float[]> positions = new ArrayList<>();
        List<float[]> uvs = new ArrayList<>();
        List<float[]> normals = new ArrayList<>();
        Map<String, ObjInfo> materials = new HashMap<>();
        List<ObjInfo> result = new CopyOnWriteArrayList<>();

        // The part name starts as the file name, so geometry before any o or g line is named after
        // the file.
        String name = fileName;
        // Stays null until the first usemtl; parts made before it keep ObjInfo's default colours
        // and have no texture.
        String mtlName = null;
        List<Float> v = new ArrayList<>();
        List<Float> vt = new ArrayList<>();
        List<Float> vn = new ArrayList<>();
        // Try-with-resources closes the asset stream even when parsing throws; an unknown asset
        // name fails with the IOException from AssetManager.open.
        try (BufferedReader reader = open(assets, fileName)) {
            String line;
            while ((line = reader.readLine()) != null) {
                // After trimming and splitting on whitespace, p[0] is the keyword; comment lines
                // and keywords not handled below fall to default and are skipped.
                String[] p = line.trim().split("\\s+");
                switch (p[0]) {
                    case "v":
                        positions.add(floats(p, 3));
                        break;
                    case "vt":
                        float[] uv = floats(p, 2);
                        // Only the second component changes; e.g. a vt of 0.25 is stored as 0.75.
                        uv[1] = 1 - uv[1];
                        uvs.add(uv);
                        break;
                    case "vn":
                        normals.add(floats(p, 3));
                        break;
                    case "mtllib":
                        for (int i = 1; i < p.length; i++) {
                            // Materials are loaded as soon as the mtllib line is read, so they are
                            // in the map when a later part is closed; a material name defined
                            // twice keeps its last definition.
                            loadMtl(assets, p[i], materials);
                        }
                        break;
                    case "o":
                    case "g":
                    case "usemtl":
                        // Closes the part collected so far under the old name and material before
                        // the new value is taken; addPart drops a part with no triangles, so
                        // back-to-back o, g and usemtl lines make only one part.
                        addPart(result, name, mtlName, materials, v, vt, vn);
                        v = new ArrayList<>();
                        vt = new ArrayList<>();
                        vn = new ArrayList<>();
                        // The value is the rest of the trimmed line after the keyword, so a name
                        // with spaces stays whole; e.g. "usemtl car paint" gives "car paint".
                        String value = p.length > 1 ? line.trim().substring(p[0].length()).trim() : "";
                        if (p[0].equals("usemtl")) {
                            // An o or g line keeps the current material, and a usemtl line keeps
                            // the current name, so each part carries the latest of both.
                            mtlName = value;
                        } else {
                            name = value;
                        }
                        break;
                    case "f":
                        // Fan: corners 1, i, i+1 for each i.
                        for (int i = 2; i + 1 < p.length; i++) {
                            addTriangle(new String[]{p[1], p[i], p[i + 1]}, positions, uvs, normals, v, vt, vn);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Flushes the last part, which no later o, g or usemtl line closed.
        addPart(result, name, mtlName, materials, v, vt, vn);
        return result;
    }

    private static BufferedReader open(AssetManager assets, String fileName) throws IOException {
        InputStream is = assets.open(ASSET_DIR + fileName);
        return new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
    }

    private static float[] floats(String[] p, int count) {
        float[] out = new float[count];
        // Missing numbers stay 0 instead of failing; e.g. "vt 0.5" gives {0.5, 0}. Extra numbers,
        // such as a w after x y z, are ignored.
        for (int i = 0; i < count && i + 1 < p.length; i++) {
            out[i] = Float.parseFloat(p[i + 1]);
        }
        return out;
    }

    /**
     * A 1-based index, or a negative one counted back from the end of the list.
     */
    private static float[] at(List<float[]> list, String index) {
        int i = Integer.parseInt(index);
        // With 10 entries, "3" gives list index 2 and "-1" gives index 9; the list is read as it
        // stands when the face is parsed, so -1 means the latest entry so far.
        return list.get(i < 0 ? list.size() + i : i - 1);
    }

    private static void addTriangle(String[] corners, List<float[]> positions, List<float[]> uvs, List<float[]> normals,
                                    List<Float> v, List<Float> vt, List<Float> vn) {
        float[][] pos = new float[3][];
        float[][] nor = new float[3][];
        for (int c = 0; c < 3; c++) {
            // v, v/vt, v//vn or v/vt/vn
            String[] idx = corners[c].split("/", -1);
            pos[c] = at(positions, idx[0]);
            // A corner without a texture index gets (0, 0), so texCoords always has two floats per
            // corner and stays aligned with vertices.
            float[] uv = idx.length > 1 && !idx[1].isEmpty() ? at(uvs, idx[1]) : new float[2];
            vt.add(uv[0]);
            vt.add(uv[1]);
            nor[c] = idx.length > 2 && !idx[2].isEmpty() ? at(normals, idx[2]) : null;
        }
        // The face normal is computed for every triangle but used only for corners without a vn
        // index, so one triangle can mix normals from the file with the computed one.
        float[] face = faceNormal(pos[0], pos[1], pos[2]);
        for (int c = 0; c < 3; c++) {
            float[] n = nor[c] != null ? nor[c] : face;
            for (int k = 0; k < 3; k++) {
                v.add(pos[c][k]);
                vn.add(n[k]);
            }
        }
    }

    /**
     * The unit normal of a counter-clockwise triangle.
     */
    private static float[] faceNormal(float[] a, float[] b, float[] c) {
        float ux = b[0] - a[0], uy = b[1] - a[1], uz = b[2] - a[2];
        float wx = c[0] - a[0], wy = c[1] - a[1], wz = c[2] - a[2];
        // Cross product of the edges b - a and c - a; e.g. a = (0,0,0), b = (1,0,0), c = (0,1,0)
        // gives (0,0,1).
        float nx = uy * wz - uz * wy, ny = uz * wx - ux * wz, nz = ux * wy - uy * wx;
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // A degenerate triangle, with repeated or collinear corners, has length 0 and gets (0, 1,
        // 0) instead of a division by zero.
        return len == 0 ? new float[]{0, 1, 0} : new float[]{nx / len, ny / len, nz / len};
    }

    private static void addPart(List<ObjInfo> result, String name, String mtlName, Map<String, ObjInfo> materials,
                                List<Float> v, List<Float> vt, List<Float> vn) {
        // Because empty parts are skipped, the flush at the first o, g or usemtl line, or at end
        // of file after one, never adds an empty ObjInfo.
        if (v.isEmpty()) {
            return;
        }
        ObjInfo info = new ObjInfo();
        // A usemtl name not found in any loaded MTL file leaves the default colours and no
        // texture, without an error.
        ObjInfo material = mtlName == null ? null : materials.get(mtlName);
        if (material != null) {
            // The material's arrays are assigned, not copied, so all parts that use one material
            // refer to the same colour arrays.
            info.ambient = material.ambient;
            info.diffuse = material.diffuse;
            info.specular = material.specular;
            info.shininess = material.shininess;
            info.alpha = material.alpha;
            info.textureName = material.textureName;
        }
        info.name = name;
        info.mtlName = mtlName;
        info.vertices = toArray(v);
        info.texCoords = toArray(vt);
        info.normals = toArray(vn);
        result.add(info);
    }

    private static float[] toArray(List<Float> list) {
        float[] out = new float[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    /**
     * Fills materials by newmtl name with Ka, Kd, Ks, Ns, d (or Tr = 1 - d) and map_Kd.
     */
    private static void loadMtl(AssetManager assets, String fileName, Map<String, ObjInfo> materials) throws IOException {
        // The MTL file is opened from the same asset folder as the OBJ.
        try (BufferedReader reader = open(assets, fileName)) {
            ObjInfo m = null;
            String line;
            while ((line = reader.readLine()) != null) {
                String[] p = line.trim().split("\\s+");
                // A newmtl line starts a new material; lines before the first newmtl have no
                // material to fill and are skipped.
                if (p[0].equals("newmtl")) {
                    m = new ObjInfo();
                    // substring(6) drops the "newmtl" keyword, so a material name with spaces
                    // stays whole, matching how usemtl names are read.
                    materials.put(line.trim().substring(6).trim(), m);
                } else if (m == null) {
                    continue;
                }
                switch (p[0]) {
                    case "Ka":
                        m.ambient = floats(p, 3);
                        break;
                    case "Kd":
                        m.diffuse = floats(p, 3);
                        break;
                    case "Ks":
                        m.specular = floats(p, 3);
                        break;
                    case "Ns":
                        m.shininess = Float.parseFloat(p[1]);
                        break;
                    case "d":
                        m.alpha = Float.parseFloat(p[1]);
                        break;
                    case "Tr":
                        // Tr is the inverse of d; e.g. Tr 0.25 gives alpha 0.75. Whichever of d
                        // and Tr comes later in a material wins.
                        m.alpha = 1 - Float.parseFloat(p[1]);
                        break;
                    case "map_Kd":
                        // Taking the last token skips any options written before the file name.
                        m.textureName = p[p.length - 1];
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
