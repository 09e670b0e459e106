/*
 * Routes events by channel name to methods found by reflection. Subscribe looks the method up by
 * name with one NFEvent parameter and makes it accessible. A method that cannot be found throws,
 * and an existing target and method pair is not added twice. Each push builds a fresh NFEvent for
 * each subscriber and calls them in subscription order. A subscriber that throws is logged, and
 * the rest still run. The four push methods differ only in what they return.
 */
package com.nf.notification;

import com.nf.event.NFEvent;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus by channel. A subscriber is a target object and the name of its method taking an
 * NFEvent (private methods included). Pushes call every subscriber of the channel.
 */
public class NFNotification {
    private static final Map<String, List<Subscriber>> sChannels = new ConcurrentHashMap<>();

    private static final class Subscriber {
        final Object target;
        final Method method;

        Subscriber(Object target, Method method) {
            this.target = target;
            this.method = method;
        }
    }

    public static void Subscribe(String channel, Object target, String methodName) {
        Method method = findMethod(target.getClass(), methodName);
        if (method == null) {
            throw new IllegalArgumentException(target.getClass().getName() + " has no " + methodName + "(NFEvent)");
        }
        // A copy-on-write list lets send iterate over a snapshot, so subscribing during a push
        // neither breaks the loop nor adds to the current push.
        List<Subscriber> list = sChannels.computeIfAbsent(channel, k -> new CopyOnWriteArrayList<>());
        for (Subscriber s : list) {
            // The target is compared by identity, so two equal but distinct objects both
            // subscribe.
            if (s.target == target && s.method.equals(method)) return;
        }
        list.add(new Subscriber(target, method));
    }

    private static Method findMethod(Class<?> cls, String name) {
        // The class itself is searched first, then each superclass in turn, so a method declared
        // in a subclass hides a parent method with the same name.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, NFEvent.class);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    /** Calls every subscriber; returns the last answer that is not null. */
    private static Object send(String channel, String type, Object... args) {
        List<Subscriber> list = sChannels.get(channel);
        if (list == null) return null;
        Object answer = null;
        for (Subscriber s : list) {
            try {
                Object r = s.method.invoke(s.target, new NFEvent(type, args));
                if (r != null) answer = r;
            } catch (Exception e) {
                // Reflection wraps a subscriber's own exception in InvocationTargetException;
                // unwrapping it logs the real error.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                android.util.Log.e("NFNotification", channel + "/" + type + ": " + cause, cause);
            }
        }
        return answer;
    }

    public static void Push(String channel, String type, Object... args) {
        send(channel, type, args);
    }

    public static void PushData(String channel, String type, Object... args) {
        send(channel, type, args);
    }

    public static String PushGetString(String channel, String type, Object... args) {
        Object r = send(channel, type, args);
        // Any non-null answer becomes its text, for example an Integer 5 gives "5".
        return r == null ? null : r.toString();
    }

    public static boolean PushGetBool(String channel, String type, Object... args) {
        Object r = send(channel, type, args);
        // Only a Boolean true answer gives true; no channel, no answer, or an answer of another
        // type gives false.
        return r instanceof Boolean && (Boolean) r;
    }
}
