/*
 * Holds a start and end time as two public, freely writable long fields.
 */
package com.calnefen.batterylife.model;

public class TimeSpan {
    public long startTime;
    public long endTime;
}
