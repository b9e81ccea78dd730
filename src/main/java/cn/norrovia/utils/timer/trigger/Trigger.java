/*
 * Describes one scheduled run: a name, a start Date and the Job to run.
 */
package cn.norrovia.utils.timer.trigger;

import cn.norrovia.utils.timer.schedule.Job;

import java.util.Date;

/**
 * A named job and the time to run it.
 */
public interface Trigger {
    String getName();

    Date getStartTime();

    Job getJob();
}
