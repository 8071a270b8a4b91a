/*
 * Loads each car model through ResourceLoader.loadModelData and checks the parts it returns:
 * names, materials, triangle counts and the per-corner arrays for normals and texture coordinates.
 * Normals are checked by recomputing each triangle's face normal, which covers every OBJ face form
 * the models use. One test writes a parsed model to app storage as JSON and reads it back by name,
 * and an unknown name gives an empty list.
 */
package com.ixvivik.txq.gl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixvivik.txq.config.ResourceLoader;
import com.ixvivik.txq.opengl.frame.base.ObjInfo;
import com.ixvivik.txq.util.AppStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The car models read from assets/model: parts with their materials, the OBJ face forms, and the
 * stored-JSON branch.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelLoadTest {

    /** Each model: body (paint), cabin (glass, d 0.5) and four wheel boxes (tyre, Tr 0). */
    @Test
    public void everyCarModelLoadsItsParts() {
        // Every key must give three parts: body, cabin and the four wheels together.
        for (String model : new String[]{"model3", "modely", "models", "cybertruck", "semi"}) {
            List<ObjInfo> parts = ResourceLoader.loadModelData(model);
            assertEquals(model, 3, parts.size());
            assertEquals("body", parts.get(0).name);
            assertEquals("paint", parts.get(0).mtlName);
            // 36 × 3 floats is one box: 12 triangles, 36 corners, three coordinates each; the
            // wheel part holds four such boxes.
            assertEquals(36 * 3, parts.get(0).vertices.length);
            assertEquals(0.5f, parts.get(1).alpha, 0);
            assertArrayEquals(new float[]{0.2f, 0.3f, 0.4f}, parts.get(1).diffuse, 0);
            assertEquals(1f, parts.get(2).alpha, 0);
            assertEquals(4 * 36 * 3, parts.get(2).vertices.length);
            for (ObjInfo part : parts) {
                assertEquals(part.vertices.length, part.normals.length);
                // texCoords hold two floats per corner against three in vertices, hence length / 3
                // * 2.
                assertEquals(part.vertices.length / 3 * 2, part.texCoords.length);
                assertNormalsFollowWinding(model, part);
            }
        }
    }

    /**
     * v//vn (model3), v/vt/vn (modely), v alone (models: face normals) and negative v/vt
     * (cybertruck): each corner's normal is the counter-clockwise face normal of its triangle,
     * so indices, fans and computed normals all line up.
     */
    private static void assertNormalsFollowWinding(String model, ObjInfo part) {
        float[] v = part.vertices;
        // Vertices form flat triangles of 9 floats, with corners at t, t+3 and t+6.
        for (int t = 0; t < v.length; t += 9) {
            float ux = v[t + 3] - v[t], uy = v[t + 4] - v[t + 1], uz = v[t + 5] - v[t + 2];
            float wx = v[t + 6] - v[t], wy = v[t + 7] - v[t + 1], wz = v[t + 8] - v[t + 2];
            // The cross product of edges u (corner 0 to 1) and w (corner 0 to 2) is the
            // counter-clockwise normal; for corners (0,0,0), (1,0,0), (0,1,0) it is (0,0,1).
            float[] n = {uy * wz - uz * wy, uz * wx - ux * wz, ux * wy - uy * wx};
            float len = (float) Math.sqrt(n[0] * n[0] + n[1] * n[1] + n[2] * n[2]);
            // All three corners must carry that same unit normal to 1e-4, so smoothed normals or a
            // zero-area triangle (length 0 gives NaN) fail.
            for (int c = 0; c < 9; c += 3) {
                for (int k = 0; k < 3; k++) {
                    assertEquals(model + " " + part.name, n[k] / len, part.normals[t + c + k], 1e-4);
                }
            }
        }
    }

    /** vt v is flipped for GL: the first corner of each face has vt "0 0", read as (0, 1). */
    @Test
    public void textureCoordinatesAreFlipped() {
        ObjInfo body = ResourceLoader.loadModelData("modely").get(0);
        // Corner 0 reads (0, 1) after the flip, and index 5, the third corner's v, must be 0.
        assertEquals(0f, body.texCoords[0], 0);
        assertEquals(1f, body.texCoords[1], 0);
        assertEquals(0f, body.texCoords[5], 0);
    }

    /** A model stored as JSON is read instead of the OBJ, and comes back as it was written. */
    @Test
    public void storedJsonRoundTrips() throws Exception {
        List<ObjInfo> parsed = ResourceLoader.loadModelData("semi");
        // The file goes under model/stored/stored.json in the storage root, matching the name
        // loadModelData is then called with.
        File dir = new File(AppStorage.getInstance().getRootPath() + "model/stored");
        dir.mkdirs();
        String json = new Gson().toJson(parsed);
        Files.write(new File(dir, "stored.json").toPath(), json.getBytes(StandardCharsets.UTF_8));

        List<ObjInfo> stored = ResourceLoader.loadModelData("stored");

        assertEquals(3, stored.size());
        // Serialising again and comparing strings checks that every field comes back, since Gson
        // writes the same class's fields in the same order.
        assertEquals(json, new Gson().toJson(stored));
    }

    @Test
    public void unknownModelGivesNoParts() {
        assertTrue(ResourceLoader.loadModelData("modelx").isEmpty());
    }
}
