package com.ixvivik.txq.bean;

/**
 * 模型加载数据
 *
 */
public class ModelLoadBean extends BaseBean {

}
