/*
 * Gives the current Unix time in seconds and the absolute distance from a timestamp in seconds,
 * truncated to whole seconds, minutes or hours.
 */
package com.obnelin.click.counter.Classes;

public class TimeService {

    public long getNowTimestamp(){
        return System.currentTimeMillis() / 1000;
    }

    public long getSecondDifference(long timestamp){
        return Math.abs(getNowTimestamp() - timestamp);
    }

    public long getMinuteDifference(long timestamp){
        return Math.abs(getNowTimestamp() - timestamp) / 60;
    }

    public long getHourDifference(long timestamp){
        // Example: timestamps 7199 seconds apart give 1 hour.
        return Math.abs(getNowTimestamp() - timestamp) / 60 / 60;
    }

}
