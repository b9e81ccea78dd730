/*
 * Holds one trigger's name, start time and job, all set once in the constructor; the getters hand
 * back the same references, so the scheduler sees exactly what the caller passed.
 */
package cn.norrovia.utils.timer.trigger;

import cn.norrovia.utils.timer.schedule.Job;

import java.util.Date;

/**
 * Runs its job once, at its start time.
 */
public class SimpleTrigger implements Trigger {
    private final String name;
    /**
     * The Date is stored as given and returned as is, so changing it after construction changes
     * this trigger's time.
     */
    private final Date startTime;
    private final Job job;

    public SimpleTrigger(String name, Date startTime, Job job) {
        this.name = name;
        this.startTime = startTime;
        this.job = job;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Date getStartTime() {
        return startTime;
    }

    @Override
    public Job getJob() {
        return job;
    }
}
