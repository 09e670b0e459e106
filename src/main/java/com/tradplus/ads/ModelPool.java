/*
 * Keeps recycled models in a stack for each class, guarded by the class lock so any thread may
 * call obtain and recycle. obtain pops the most recently recycled instance of exactly that class;
 * otherwise it builds one with the no-argument constructor.
 */
package com.tradplus.ads;

import com.nf.model.ModelBase;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/** Object pool of models: obtain(Class) takes a kept one or makes one, recycle(obj) clears and keeps it. */
public class ModelPool {
    private static final Map<Class<?>, ArrayDeque<ModelBase>> sPool = new HashMap<>();

    public static synchronized ModelBase obtain(Class<? extends ModelBase> cls) {
        ArrayDeque<ModelBase> kept = sPool.get(cls);
        if (kept != null && !kept.isEmpty()) {
            return kept.pop();
        }
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LibLog.error("nf_pool", e);
            // A missing or throwing constructor gives null, so callers must check the result.
            return null;
        }
    }

    public static synchronized void recycle(ModelBase obj) {
        if (obj == null) return;
        obj.Clear();
        // The pool is keyed by runtime class, so a subclass instance is handed out only for a
        // request for that subclass.
        ArrayDeque<ModelBase> kept = sPool.get(obj.getClass());
        if (kept == null) {
            kept = new ArrayDeque<>();
            sPool.put(obj.getClass(), kept);
        }
        // This check keeps an object that is recycled twice from being handed out to two callers.
        if (!kept.contains(obj)) kept.push(obj);
    }
}
