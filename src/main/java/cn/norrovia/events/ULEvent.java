/*
 * Event object passed along the listener chain.
 */
package cn.norrovia.events;

/**
 * One dispatch of a named event. A listener that calls stopImmediatePropagation keeps the event
 * from every later listener.
 */
public class ULEvent {
    /**
     * The same object reaches every listener, so a change made by one is seen by those after it.
     */
    public Object data;
    boolean stopped = false;

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }

    ULEvent(Object data) {
        this.data = data;
    }

    public void stopImmediatePropagation() {
        stopped = true;
    }
}
