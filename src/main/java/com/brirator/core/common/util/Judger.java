/*
 * Repeats a check until it passes or the attempts run out: start begins at attempt 1, each attempt
 * calls prepare with its number and then judge, and win or lose ends the run. Subclasses supply
 * the four steps, and the public fields set the pacing.
 */
package com.brirator.core.common.util;

public abstract class Judger {
    public boolean infinite;
    public int intervalMs;
    public int maxTimes;
    public boolean growingDelay;

    public Judger(boolean infinite, int intervalMs, int maxTimes, boolean growingDelay) {
        this.infinite = infinite;
        this.intervalMs = intervalMs;
        this.maxTimes = maxTimes;
        this.growingDelay = growingDelay;
    }

    public final void runJudge(final int judgeTimes) {
        LyLog.d("judgeTimes:" + judgeTimes);
        prepare(judgeTimes);
        if (judge()){
            win();
            return;
        }
        // The limit test is equality, so attempt maxTimes is the last; with growingDelay and
        // intervalMs 500, attempts 2, 3 and 4 wait 500, 1000 and 1500 ms.
        if (infinite || judgeTimes != maxTimes) {
            final int nextTimes = judgeTimes + 1;
            // With no interval the next attempt runs at once, nested on the same stack.
            if (intervalMs == 0) {
                runJudge(nextTimes);
            } else {
                RunnableHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runJudge(nextTimes);
                    }
                }, growingDelay ? ((nextTimes -1)* intervalMs) : intervalMs);
            }
        } else {
            lose();
        }
    }

    public abstract void prepare(int judgeTimes);

    public abstract boolean judge();

    public abstract void win();

    public abstract void lose();

    public void start(){
        runJudge(1);
    }

}
