package com.nf.ad;

import com.nf.model.ModelBase;
import com.tradplus.ads.r71;

/**
 * 显示条件
 */
public class AdCondition extends ModelBase {
    /**
     * Element type of the deprecated AdConfigData.Conditions list.
     */
    @r71(name = "key")
    public String key;
    @r71(name = "value")
    public int value;
    @r71(name = "expression")
    public String expression;
    @r71(name = "extra")
    public String extra;
}
