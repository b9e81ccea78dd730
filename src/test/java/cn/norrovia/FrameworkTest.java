/*
 * Checks two framework singletons from getInstance: the event dispatcher's listener order and
 * stop-propagation, and the scheduled manager's one-shot run off the caller's thread and its
 * cancel by name. Nothing here removes the listeners or triggers it adds.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FrameworkTest {
    @Test
    public void listenersRunInPriorityOrderUntilOneStopsTheEvent() {
        List<String> calls = new ArrayList<>();
        ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
        // Priority 2 is added before the priority 1 listeners yet runs after them, so order
        // follows priority; 1a before 1b shows that registration order breaks ties.
        dispatcher.addEventListener("order", 2, event -> calls.add("2"));
        dispatcher.addEventListener("order", 1, event -> calls.add("1a"));
        dispatcher.addEventListener("order", 1, event -> {
            calls.add("1b");
            if ("stop".equals(event.data)) {
                event.stopImmediatePropagation();
            }
        });
        dispatcher.dispatchEvent("order", "go");
        dispatcher.dispatchEvent("order", "stop");
        // Trace: "go" gives 1a, 1b, 2; "stop" gives 1a, 1b, and stopImmediatePropagation in 1b
        // keeps listener 2 from running.
        assertEquals(Arrays.asList("1a", "1b", "2", "1a", "1b"), calls);
    }

    @Test
    public void aTriggerRunsOnceAtItsTimeOffTheCallersThreadAndACancelledOneNever() throws InterruptedException {
        // Synchronized because the job adds from the scheduler's thread while this thread later
        // reads.
        List<Object> runs = Collections.synchronizedList(new ArrayList<>());
        long start = System.currentTimeMillis();
        ScheduledManager.getInstance().schedule(new SimpleTrigger("runs", new Date(start + 200), trigger -> {
            runs.add(System.currentTimeMillis());
            runs.add(Thread.currentThread());
        }));
        // Due at +100 ms but cancelled at once, so its job must never add "cancelled ran".
        ScheduledManager.getInstance().schedule(new SimpleTrigger("cancelled", new Date(start + 100), trigger -> runs.add("cancelled ran")));
        ScheduledManager.getInstance().cancel("cancelled");
        // Cancelling a name that was never scheduled must not throw.
        ScheduledManager.getInstance().cancel("never scheduled");
        // 700 ms leaves a wide margin past the +200 ms start.
        Thread.sleep(700);
        // Exactly the first trigger's time and thread; a run of the cancelled one would make three
        // entries.
        assertEquals(2, runs.size());
        assertTrue((Long) runs.get(0) >= start + 200);
        assertNotEquals(Thread.currentThread(), runs.get(1));
    }
}
