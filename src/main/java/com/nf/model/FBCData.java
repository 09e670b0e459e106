package com.nf.model;

/** One remote-config value, typed by its key's suffix (NFString.CheckDataType). */
public class FBCData {
    public String mKey;
    public int mSource;
    public int mDataType;
    public long mLong;
    public boolean mBool;
    public double mDouble;
    public String mJson;
    public String mStr;
}
