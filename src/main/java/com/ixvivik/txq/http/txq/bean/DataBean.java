package com.ixvivik.txq.http.txq.bean;

import java.io.Serializable;

/**
 * 服务请求返回的data内容
 */
public class DataBean implements Serializable {
}
