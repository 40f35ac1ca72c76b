package com.calnefen.batterylife.model;

/**
 * Plain mutable holder; set when the user asks to hibernate an app, cleared once the
 * accessibility service has pressed Force stop.
 */
public class HibernateState {
    public boolean hibernateRequested;
}
