package com.eldatia.open.presentation.widget;

import com.eldatia.open.common.utils.logger.OPLogger;

import java.lang.reflect.Field;
import java.util.TimerTask;

/**
 * TimerTask whose period can be changed while it is scheduled at a fixed period, so each run can
 * wait as long as the item it shows lasts.
 */
public abstract class OPReScheduleTimerTask extends TimerTask {

    /**
     * Sets the period in milliseconds. The Timer reads the period when it plans the next run, so
     * the new value counts from the next run on.
     */
    public void reschedule(int period) {
        try {
            // This is the private field of java.util.TimerTask. If a runtime has no field of this
            // name, the call ends in the catch below.
            Field periodField = TimerTask.class.getDeclaredField("period");
            periodField.setAccessible(true);
            // The int period widens to the field's long.
            periodField.setLong(this, period);
        } catch (Exception e) {
            // Without access to the field the task keeps the period it was scheduled with.
            OPLogger.logThrowable(e, "reschedule");
        }
    }
}
