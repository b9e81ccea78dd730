/*
 * Uses one background thread, so jobs run one at a time in start-time order. Futures are stored by
 * trigger name so that cancel can find them.
 */
package cn.norrovia.utils.timer.schedule;

import cn.norrovia.utils.timer.trigger.Trigger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs each trigger's job once at its start time on a background thread. A pending trigger can
 * be cancelled by name.
 */
public class ScheduledManager {
    private static final ScheduledManager instance = new ScheduledManager();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

    public static ScheduledManager getInstance() {
        return instance;
    }

    public void schedule(final Trigger trigger) {
        // Delay in milliseconds from now: a start 1500 ms ahead gives 1500, and a past start gives
        // a negative value that is clamped to 0, so the job runs at once.
        long delay = trigger.getStartTime().getTime() - System.currentTimeMillis();
        // Scheduling a name again replaces its map entry, and after that only the newest future
        // can be cancelled by name.
        pending.put(trigger.getName(), executor.schedule(new Runnable() {
            @Override
            public void run() {
                trigger.getJob().execute(trigger);
            }
        }, Math.max(0, delay), TimeUnit.MILLISECONDS));
    }

    public void cancel(String name) {
        ScheduledFuture<?> future = pending.remove(name);
        if (future != null) {
            // false lets a job that is already running finish.
            future.cancel(false);
        }
    }
}
