package com.nf.model;

/** A scene of the AdScene config: ad index and scene name. */
public class NFParamIdx {
    public int Idx;
    public String Value;
}
