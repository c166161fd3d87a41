/*
 * Measures elapsed wall-clock milliseconds from System.currentTimeMillis, accumulating across stop
 * and start until reset.
 */
package com.evtetec.datg.groot.telemetry;

public final class StopWatch
{
    private long startTime;
    private long stopTime;
    private boolean isRunning;

    public final void start()
    {
        // Subtracting the stored total makes a restart resume. For example, if it stopped at 3000
        // ms and starts again at 20000, startTime becomes 17000, and a read at 21000 gives 4000.
        this.startTime = System.currentTimeMillis() - this.stopTime;
        this.isRunning = true;
    }

    public final void reset()
    {
        startTime = 0;
        stopTime = 0;
        this.isRunning = false;
    }

    public final void stop()
    {
        if (startTime > 0)
        {
            this.isRunning = false;
            this.stopTime = System.currentTimeMillis() - this.startTime;
        }
        else
        {
            this.isRunning = false;
        }
    }

    public final int getElapsedSeconds()
    {
        long millis = getElapsedMillis();
        long seconds = millis / 1000;

        if (seconds <= Integer.MAX_VALUE)
        {
            return (int) seconds;
        }
        return Integer.MAX_VALUE;
    }

    public final long getElapsedMillis()
    {
        // Gives 0 whenever startTime is not positive: before the first start and after reset.
        if (startTime <= 0)
        {
            return 0;
        }
        else if (isRunning)
        {
            return System.currentTimeMillis() - startTime;
        }
        else
        {
            return stopTime;
        }
    }
}
