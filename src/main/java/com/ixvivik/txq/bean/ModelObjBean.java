/*
 * Pairs a model name with its list of ObjInfo entries; both start null.
 */
package com.ixvivik.txq.bean;

import com.ixvivik.txq.opengl.frame.base.ObjInfo;

import java.util.List;

/**
 * 每个模型的的 ObjBean
 *
 */
public class ModelObjBean extends BaseBean {

    public String modelName;

    public List<ObjInfo> objInfos;
}
