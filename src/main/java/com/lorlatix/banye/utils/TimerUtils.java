package com.lorlatix.banye.utils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtils {
    public static Timer timer;

   static int t;
    /**
     * frequency is the period in milliseconds. With time 3, ticks report 2, 1, 0, and then
     * onTimerFinish is called on every tick until the timer is stopped with isStart false. Callbacks
     * run on the Timer thread, not the UI thread.
     */
    public static void startTimer(int time, int frequency, final TimerListener timerListener, Boolean isStart) {
        // t is one static counter, so a second start resets the countdown for every task already
        // scheduled.
        t=time;
        if (timer == null) {
            timer = new Timer();
        }
        if (isStart) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                   if (t>0){
                       t--;
                       if (timerListener!=null){
                       timerListener.onTimerExcuting(t);
                       }
                   }else {
                       if (timerListener!=null)
                       timerListener.onTimerFinish();
                   }
                }
            },0,frequency);
        } else {
            timer.cancel();
            // A cancelled Timer cannot schedule again, so it is cleared and rebuilt on the next
            // start.
            timer=null;
        }
    }

    public  interface TimerListener{
        void onTimerExcuting(int t);
        void onTimerFinish();
    }
}
