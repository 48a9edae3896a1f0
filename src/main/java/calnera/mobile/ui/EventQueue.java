/*
 * Queues view input events and runs them in arrival order on one background thread, which the
 * constructor starts. Each onKey, onVisibility or onPointer call wraps the current listener and
 * its arguments in an action. The action is appended under the object's monitor, and the waiting
 * worker is woken. Events that arrive while no listener is set are dropped.
 */
package calnera.mobile.ui;

import calnera.util.Logger;
import calnera.util.ObjectList;

public final class EventQueue implements Runnable, ViewListener {

    private ViewListener listener;
    private ObjectList queue;

    EventQueue() {
        queue = new ObjectList();
        Thread thread = new Thread(this, "ViewEventQueue");
        thread.start();
    }

    public final synchronized void setListener(ViewListener listener) {
        this.listener = listener;
    }

    public final boolean hasListener() {
        return listener != null;
    }

    public final synchronized void onKey(int keyPressed, int action) {
        if (listener == null) {
            return;
        }
        // The listener current at enqueue time goes into the action, so a later setListener does
        // not redirect events already queued.
        queue.add(new KeyAction(listener, keyPressed, action));
        notifyAll();
    }

    public final synchronized void onVisibility(boolean visible) {
        if (listener == null) {
            return;
        }
        queue.add(new FlagAction(listener, visible));
        notifyAll();
    }

    public final synchronized void onPointer(Object target, int x, int y) {
        if (listener == null) {
            return;
        }
        queue.add(new PointerEvent(listener, target, x, y));
        notifyAll();
    }

    private synchronized InputAction nextEvent() {
        // The loop re-checks after each wake-up, and interrupts are ignored, so the worker only
        // leaves with a non-empty queue.
        while (queue.size() == 0) {
            try {
                wait();
            } catch (InterruptedException ignore) {
            }
        }

        // Takes the head, which keeps the order first in, first out.
        InputAction action = (InputAction) queue.get(0);
        queue.remove(action);
        return action;
    }

    public final void run() {
        while (true) {
            InputAction action = nextEvent();

            try {
                action.execute();
            } catch (Exception t) {
                t.printStackTrace();
                Logger.error(this, t.getMessage());
            }
        }
    }
}
