package com.ixvivik.txq.bean;

import java.io.Serializable;

/**
 * BaseBean，其他 bean 继承此类
 *
 */
public class BaseBean implements Serializable {
}
