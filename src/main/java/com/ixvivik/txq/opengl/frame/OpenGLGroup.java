/*
 * Draws a list of parsed model parts as one unit. initObjs turns each ObjInfo into an ObjEntity,
 * and all of them share one program from ObjEntity.createProgram. onDraw places them all with the
 * group's transform and then draws each with the group alpha. initObjs must run on the GL thread
 * before anything is drawn, and setCarColor only takes effect at the next initObjs.
 */
package com.ixvivik.txq.opengl.frame;

import android.graphics.Color;

import com.ixvivik.txq.opengl.frame.base.GLGroup;
import com.ixvivik.txq.opengl.frame.base.MatrixState;
import com.ixvivik.txq.opengl.frame.base.ObjInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A model drawn as one group: one ObjEntity per ObjInfo, all moved by the group's translate,
 * rotate (X, Y, then Z) and scale. The car colour, when set, paints the parts whose material is a
 * paint material.
 */
public class OpenGLGroup extends GLGroup {
    private final List<ObjInfo> objInfos;
    private final List<ObjEntity> entities = new ArrayList<>();
    private float[] carColor;

    public OpenGLGroup(OpenGLSurfaceView baseScene, List<ObjInfo> objInfos) {
        super(baseScene);
        // A null list is treated as empty, so initObjs then builds no entities and onDraw draws
        // nothing.
        this.objInfos = objInfos == null ? new ArrayList<>() : objInfos;
    }

    /**
     * Only stores the colour; it is applied when initObjs builds the parts.
     */
    public void setCarColor(int argb) {
        // Each channel is scaled from 0..255 to 0..1 and stored in r, g, b, a order; e.g.
        // 0xFF808080 gives about {0.502, 0.502, 0.502, 1}.
        carColor = new float[]{Color.red(argb) / 255f, Color.green(argb) / 255f, Color.blue(argb) / 255f,
                Color.alpha(argb) / 255f};
    }

    /**
     * Builds the program, buffers and textures on the current GL context; called again for a new
     * context.
     */
    public void initObjs() {
        // Clearing first means a rebuild for a new context replaces the old entities instead of
        // adding a second set.
        entities.clear();
        int program = ObjEntity.createProgram();
        for (ObjInfo info : objInfos) {
            ObjEntity entity = new ObjEntity(getBaseScene().getContext(), info, program);
            // Only parts whose material name begins with "paint" get the colour; a part with no
            // material, or any other material, keeps its own colours.
            if (carColor != null && info.mtlName != null && info.mtlName.startsWith("paint")) {
                entity.setColor(carColor);
            }
            entities.add(entity);
        }
    }

    @Override
    public void onDraw(MatrixState matrixState) {
        pushMatrix();
        translate(mSpriteTranslateX, mSpriteTranslateY, mSpriteTranslateZ);
        rotate(mSpriteAngleX, 1, 0, 0);
        rotate(mSpriteAngleY, 0, 1, 0);
        rotate(mSpriteAngleZ, 0, 0, 1);
        scale(mSpriteScale, mSpriteScale, mSpriteScale);
        // All entities read this one matrix, so every part moves with the group.
        matrixState.setCurrMatrix(getCurrMatrix());
        for (ObjEntity entity : entities) {
            entity.onDraw(matrixState, mSpriteAlpha);
        }
        // Restores the matrix pushed above, so this group's transform does not carry over to
        // whatever is drawn next.
        popMatrix();
    }
}
