/*
 * Empty subclass of BaseBean that adds no fields or behaviour.
 */
package com.ixvivik.txq.bean;

public class SettingBean extends BaseBean {
}
