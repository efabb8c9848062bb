package com.obnelin.click.counter.Classes;

/**
 * All values are in Unix seconds.
 */
public class TimeService {

    public long getNowTimestamp(){
        return (System.currentTimeMillis() / 1000);
    }

    public long getSecondDifference(long timestamp){
        long first = getNowTimestamp();
        long second = timestamp;
        // abs makes this direction-free, so past and future timestamps give the same result.
        long difference = Math.abs(first - second);
        return difference;
    }

    public long getMinuteDifference(long timestamp){
        long first = getNowTimestamp();
        long second = timestamp;
        long difference = Math.abs(first - second) / 60;
        return difference;
    }

    public long getHourDifference(long timestamp){
        long first = getNowTimestamp();
        long second = timestamp;
        // Truncates, so 7199 seconds gives 1 hour.
        long difference = Math.abs(first - second) / 60 / 60;
        return difference;
    }

}
