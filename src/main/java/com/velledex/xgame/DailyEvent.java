/*
 * Re-queues itself one day of 60 fps frames, about 5,184,000, ahead on every fire or tick.
 */
package com.velledex.xgame;

public final class DailyEvent extends ScheduledEvent {

    @Override
    public final void fire()
    {
        scheduleAfter(TimeUtil.secondsToFrames(60f*60f*24f));
    }

    @Override
    public final void onTick() {
        fire();
    }
}
