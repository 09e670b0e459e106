package com.nf.model;

/** Base of the pooled models: Clear() resets one before it is kept for reuse. */
public class ModelBase {
    public void Clear() {
    }
}
