/*
 * Shows an OpenGL view with three sprites on each side, all loaded from one model file. attach
 * starts a fresh sprite list, and initScene builds a translucent GLSurfaceView drawn on top.
 * initScene wires an OpenGLRenderer with a fixed camera, then loads, registers and animates the
 * sprites and requests one frame. The sprites are released when the surface view is detached or
 * when dispose runs.
 */
package com.ixvivik.txq.scene.mode;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.ixvivik.txq.layout.ActivityOpenglBinding;
import com.ixvivik.txq.opengl.frame.OpenGLRenderer;
import com.ixvivik.txq.opengl.frame.OpenGLSurfaceView;
import com.ixvivik.txq.opengl.frame.base.CameraBean;
import com.ixvivik.txq.carmodel.BaseCarScene;
import com.ixvivik.txq.scene.sprite.LeftSprite;
import com.ixvivik.txq.scene.sprite.RightSprite;
import com.ixvivik.txq.scene.sprite.Sprite;
import com.ixvivik.txq.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class StandardScene extends SceneBase {

    OpenGLRenderer renderer;
    private List<Sprite> sprites;

    /**
     * Each sprite is loaded, added to the renderer and then animated. The three differ only in
     * name and in the animate arguments (6000, 4000 and 2000 with their own second values);
     * addRightSprites repeats the pattern with RightSprite.
     */
    private void addLeftSprites(OpenGLRenderer renderer) {
        Logger.debug("cccc", "addLeftSprite  ");
        Sprite sprite1 = new LeftSprite(renderer, "left1", "test6.obj");
        sprite1.load();
        renderer.addSprite(sprite1);
        sprite1.animate(6000L, -20f);

        Sprite sprite2 = new LeftSprite(renderer, "left2", "test6.obj");
        sprite2.load();
        renderer.addSprite(sprite2);
        sprite2.animate(4000L, -10.6667f);

        Sprite sprite3 = new LeftSprite(renderer, "left3", "test6.obj");
        sprite3.load();
        renderer.addSprite(sprite3);
        sprite3.animate(2000L, -1.33352f);

        sprites.add(sprite1);
        sprites.add(sprite2);
        sprites.add(sprite3);

    }

    private void addRightSprites(OpenGLRenderer renderer) {
        Sprite sprite1 = new RightSprite(renderer, "right1", "test6.obj");
        sprite1.load();
        renderer.addSprite(sprite1);
        sprite1.animate(6000L, -20f);

        Sprite sprite2 = new RightSprite(renderer, "right2", "test6.obj");
        sprite2.load();
        renderer.addSprite(sprite2);
        sprite2.animate(4000L, -10.6667f);

        Sprite sprite3 = new RightSprite(renderer, "right3", "test6.obj");
        sprite3.load();
        renderer.addSprite(sprite3);
        sprite3.animate(2000L, -1.33352f);
        sprites.add(sprite1);
        sprites.add(sprite2);
        sprites.add(sprite3);
    }

    private void initScene(Context context, ActivityOpenglBinding binding, BaseCarScene carScene) {
        Logger.debug("cccc", "initScene  ");

        try {
            OpenGLSurfaceView surfaceView = new OpenGLSurfaceView(context);
            binding.container.addView(surfaceView, MATCH_PARENT, MATCH_PARENT);
            renderer = new OpenGLRenderer(surfaceView);
            // GLSurfaceView needs the client version and config chooser set before setRenderer:
            // OpenGL ES 2 with 8-bit RGBA, a 16-bit depth buffer and no stencil.
            surfaceView.setEGLContextClientVersion(2);
            surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            // Drawing on top with a translucent format lets the views behind show through wherever
            // the scene draws nothing.
            surfaceView.setZOrderOnTop(true);
            surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

            renderer.setCameraBean(new CameraBean(0f, 6f, 4f, 0, 0, 0f));

            surfaceView.setRenderer(renderer);
            // setRenderMode must follow setRenderer. With RENDERMODE_WHEN_DIRTY, frames are drawn
            // only on request, hence the requestRender once the sprites are added.
            surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            addLeftSprites(renderer);
            addRightSprites(renderer);
            renderer.requestRender();
            surfaceView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {


                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    for (Sprite sprite : sprites) {
                        sprite.release();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void attach(Context context, ActivityOpenglBinding binding, BaseCarScene carScene) {
        super.attach(context, binding, carScene);
        // A fresh list on each attach, since the add methods only append to it; the three left and
        // three right sprites end up in it.
        sprites = new ArrayList<>();
        initScene(context, binding, carScene);
        Logger.debug(tag, "init ");
    }

    @Override
    public void dispose() {
        super.dispose();

        // Also releases when dispose runs while the view is still attached; both paths walk the
        // same list.
        if (sprites != null) {
            for (Sprite sprite : sprites) {
                sprite.release();
            }
        }
    }
}
