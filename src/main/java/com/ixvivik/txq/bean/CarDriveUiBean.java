package com.ixvivik.txq.bean;

/**
 * Settings - Car- Common 功能 UI bean
 *
 */
public class CarDriveUiBean extends BaseBean {

    public int recoveredEnergy;//能量回收百分比

    public int carSpeed;//车速

    /**
     * A float, unlike the int fields, so fractional angles are kept.
     */
    public float steeringWheelAngle;//方向盘旋角度

}
