/*
 * Keeps one eagerly built instance for the whole process. It holds a final HibernateState that the
 * UI and the accessibility service both flip, and the running service itself, which is null until
 * it connects and again after it is destroyed.
 */
package com.calnefen.batterylife;

import com.calnefen.batterylife.Service.BatteryAccessibilityService;
import com.calnefen.batterylife.model.HibernateState;

/**
 * App-wide singleton: the hibernation state and the running accessibility service, if any.
 */
public class Common {
    private static final Common instance = new Common();

    private final HibernateState state = new HibernateState();
    private BatteryAccessibilityService service;

    public static Common getInstance() {
        return instance;
    }

    public HibernateState getState() {
        return state;
    }

    public BatteryAccessibilityService getService() {
        return service;
    }

    public void setService(BatteryAccessibilityService service) {
        this.service = service;
    }
}
