package cn.norrovia.events;

/**
 * One dispatch of a named event. A listener that calls stopImmediatePropagation keeps the event
 * from every later listener.
 */
public class ULEvent {
    public final String name;
    public Object data;
    boolean stopped = false;

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }

    ULEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public void stopImmediatePropagation() {
        stopped = true;
    }
}
