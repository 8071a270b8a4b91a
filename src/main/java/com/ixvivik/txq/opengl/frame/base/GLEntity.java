/*
 * Base for named drawable items; the name never becomes null, and onDraw draws nothing unless a
 * subclass overrides it.
 */
package com.ixvivik.txq.opengl.frame.base;

public class GLEntity {
    String name = "";

    public String getName() {
        return name;
    }

    public void onDraw(MatrixState matrixState){

    }

    public void setName(String name) {
        if (name != null){
            this.name = name;
        }
    }
}
