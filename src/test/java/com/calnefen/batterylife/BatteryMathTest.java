/*
 * Checks usagePercent rounding. 2 of 3 is 66.67, which rounds to 67, and a zero total gives 0.
 * Totals near 2^41 stay exact because the math runs in double.
 */
package com.calnefen.batterylife;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BatteryMathTest {

    @Test
    public void usagePercentRoundsToAWholePercentAndIsZeroWithoutATotal() {
        assertEquals(0, BatteryMath.usagePercent(0, 0));
        assertEquals(0, BatteryMath.usagePercent(5, 0));
        assertEquals(67, BatteryMath.usagePercent(2, 3));
        assertEquals(100, BatteryMath.usagePercent(3L << 40, 3L << 40));
    }
}
