/*
 * Keeps, for each event name, a list sorted by priority as entries are inserted, and dispatches on
 * the caller's thread over a snapshot of that list.
 */
package cn.norrovia.events;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls the listeners of an event in priority order, a lower number first and equal ones in the
 * order added, until one stops the event.
 */
public class ULEventDispatcher {
    private static final ULEventDispatcher instance = new ULEventDispatcher();
    private final Map<String, List<Map.Entry<Integer, ULEvent.EventCallBack>>> listeners = new HashMap<>();

    public static ULEventDispatcher getInstance() {
        return instance;
    }

    public synchronized void addEventListener(String name, int priority, ULEvent.EventCallBack callBack) {
        List<Map.Entry<Integer, ULEvent.EventCallBack>> list = listeners.get(name);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(name, list);
        }
        int index = 0;
        // Moves past every entry whose priority is at or below the new one: with [0, 5, 5], a new
        // 5 goes to index 3 and a new 3 goes to index 1.
        while (index < list.size() && list.get(index).getKey() <= priority) {
            index++;
        }
        list.add(index, new AbstractMap.SimpleEntry<>(priority, callBack));
    }

    public void dispatchEvent(String name, Object data) {
        List<Map.Entry<Integer, ULEvent.EventCallBack>> list;
        synchronized (this) {
            // Copied under the lock, so the callbacks run unlocked and a listener added during a
            // dispatch first hears the next one.
            list = new ArrayList<>(listeners.getOrDefault(name, new ArrayList<>()));
        }
        ULEvent event = new ULEvent(data);
        for (Map.Entry<Integer, ULEvent.EventCallBack> listener : list) {
            if (event.stopped) {
                break;
            }
            listener.getValue().callEvent(event);
        }
    }
}
