/*
 * Draws one mesh from an ObjInfo with OpenGL ES 2.0, lit per pixel from the light and camera
 * positions that MatrixState supplies. The constructor copies the vertex, normal and
 * texture-coordinate arrays into direct buffers. When a texture name is given, it also uploads
 * that bitmap from assets. Like every GLES call here, this needs a current GL context on the
 * calling thread. createProgram builds the program handle the constructor takes, and onDraw sets
 * all uniforms and attribute pointers, then draws; setColor may change the material colour between
 * draws.
 */
package com.ixvivik.txq.opengl.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;
import android.util.Log;

import com.ixvivik.txq.opengl.frame.base.BitmapUtil;
import com.ixvivik.txq.opengl.frame.base.GLEntity;
import com.ixvivik.txq.opengl.frame.base.MatrixState;
import com.ixvivik.txq.opengl.frame.base.ObjInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws one ObjInfo with per-pixel light: ambient plus diffuse from the material (or the map_Kd
 * texture), plus a Blinn-Phong highlight, faded by the material and group alpha.
 */
public class ObjEntity extends GLEntity {
    private static final String TAG = "ObjEntity";

    /**
     * Positions reach clip space through uMVPMatrix, while vPosition and vNormal go to world space
     * through uMMatrix alone; the normal uses w = 0 so translation does not move it.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uMMatrix;\n"
            + "attribute vec3 aPosition;\n"
            + "attribute vec3 aNormal;\n"
            + "attribute vec2 aTexCoor;\n"
            + "varying vec3 vPosition;\n"
            + "varying vec3 vNormal;\n"
            + "varying vec2 vTexCoor;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * vec4(aPosition, 1.0);\n"
            + "    vPosition = (uMMatrix * vec4(aPosition, 1.0)).xyz;\n"
            + "    vNormal = (uMMatrix * vec4(aNormal, 0.0)).xyz;\n"
            + "    vTexCoor = aTexCoor;\n"
            + "}\n";

    /**
     * h is the half vector between the light and view directions. For example, with n·l = 0.5,
     * uAmbient 0.2 and uDiffuse 0.8 per channel, a white texel gives 0.2 + 0.8 × 0.5 = 0.6 before
     * the highlight, which the texture does not tint.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform vec3 uLightLocation;\n"
            + "uniform vec3 uCamera;\n"
            + "uniform vec3 uAmbient;\n"
            + "uniform vec3 uDiffuse;\n"
            + "uniform vec3 uSpecular;\n"
            + "uniform float uShininess;\n"
            + "uniform float uAlpha;\n"
            + "uniform int uUseTexture;\n"
            + "uniform sampler2D sTexture;\n"
            + "varying vec3 vPosition;\n"
            + "varying vec3 vNormal;\n"
            + "varying vec2 vTexCoor;\n"
            + "void main() {\n"
            + "    vec3 n = normalize(vNormal);\n"
            + "    vec3 l = normalize(uLightLocation - vPosition);\n"
            + "    vec3 h = normalize(l + normalize(uCamera - vPosition));\n"
            + "    vec4 base = uUseTexture == 1 ? texture2D(sTexture, vTexCoor) : vec4(1.0);\n"
            + "    vec3 color = base.rgb * (uAmbient + uDiffuse * max(dot(n, l), 0.0))\n"
            + "            + uSpecular * pow(max(dot(n, h), 0.0), uShininess);\n"
            + "    gl_FragColor = vec4(color, base.a * uAlpha);\n"
            + "}\n";

    private final ObjInfo info;
    private final int program;
    private final int vertexCount;
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer normalBuffer;
    private final FloatBuffer texCoordBuffer;
    /**
     * Starts as the ObjInfo's array and is replaced, never written into, by setColor, so
     * info.diffuse keeps its value.
     */
    private float[] diffuse;
    private float alpha;
    /**
     * 0 means no texture; glGenTextures never returns 0 as a name, so onDraw uses this value to
     * choose textured or plain shading.
     */
    private int textureId;

    public ObjEntity(Context context, ObjInfo info, int program) {
        this.info = info;
        this.program = program;
        setName(info.name);
        diffuse = info.diffuse;
        alpha = info.alpha;
        // Three floats per vertex, so 36 floats give 12 vertices, or 4 triangles; normals must
        // hold three and texCoords two floats per vertex to match.
        vertexCount = info.vertices.length / 3;
        vertexBuffer = toBuffer(info.vertices);
        normalBuffer = toBuffer(info.normals);
        texCoordBuffer = toBuffer(info.texCoords);
        // Read from the model folder of the assets; a null or empty name, or a null bitmap, leaves
        // textureId at 0.
        Bitmap bitmap = TextUtils.isEmpty(info.textureName) ? null
                : BitmapUtil.getBitmapFromAsset(context, "model/" + info.textureName);
        if (bitmap != null) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // Both filters are linear without mipmaps; a mipmap minification filter would need
            // mipmap levels that are never built here.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // GLUtils has copied the pixels into the GL texture, so the bitmap is freed at once.
            bitmap.recycle();
        }
    }

    /**
     * Replaces the material colour with r, g, b and the alpha a (all 0..1).
     */
    public void setColor(float[] rgba) {
        // Only the first four entries are read; {1, 0, 0, 0.5}, for example, gives a pure red
        // diffuse at half opacity before groupAlpha.
        diffuse = new float[]{rgba[0], rgba[1], rgba[2]};
        alpha = rgba[3];
    }

    /**
     * Uses whatever matrices matrixState holds at call time, so the caller sets them first;
     * groupAlpha scales the entity's own alpha, so 0.8 × 0.5 gives 0.4.
     */
    public void onDraw(MatrixState matrixState, float groupAlpha) {
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, matrixState.getFinalMatrix(), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMMatrix"), 1, false, matrixState.getMMatrix(), 0);
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, "uLightLocation"), 1, matrixState.lightPositionFB);
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, "uCamera"), 1, matrixState.cameraFB);
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, "uAmbient"), 1, info.ambient, 0);
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, "uDiffuse"), 1, diffuse, 0);
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, "uSpecular"), 1, info.specular, 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uShininess"), info.shininess);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAlpha"), alpha * groupAlpha);
        // Selects textured or plain base colour in the fragment shader; unit 0 is bound below only
        // when a texture exists.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uUseTexture"), textureId != 0 ? 1 : 0);
        if (textureId != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        }
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int normal = GLES20.glGetAttribLocation(program, "aNormal");
        int texCoor = GLES20.glGetAttribLocation(program, "aTexCoor");
        // Strides are bytes per vertex: 3 × 4 = 12 for positions and normals, and 2 × 4 = 8 for
        // texture coordinates.
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);
        GLES20.glVertexAttribPointer(normal, 3, GLES20.GL_FLOAT, false, 3 * 4, normalBuffer);
        GLES20.glVertexAttribPointer(texCoor, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(normal);
        GLES20.glEnableVertexAttribArray(texCoor);
        // Every three consecutive vertices form one triangle; the attribute arrays stay enabled
        // after the call.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }

    /**
     * Compiles and links the two shaders; 0 when either fails.
     */
    public static int createProgram() {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // On link failure the program is deleted and 0 returned, the same signal a compile failure
        // gives.
        if (linked[0] == 0) {
            Log.e(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static FloatBuffer toBuffer(float[] data) {
        // Four bytes per float, in native byte order and in direct memory that GL can read outside
        // the Java heap.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put advances the position to the end, so it is reset to 0 next for GL to read from the
        // first float.
        buffer.put(data);
        ((Buffer) buffer).position(0);
        return buffer;
    }
}
