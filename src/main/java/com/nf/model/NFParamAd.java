package com.nf.model;

/** One ad unit of a lib config node: unit id, low-end device unit id, init delay in seconds. */
public class NFParamAd {
    public String Value;
    public String LowValue;
    public int Delay;

    public NFParamAd() {
    }

    public NFParamAd(String value) {
        Value = value;
    }
}
