/*
 * Data model for one display condition, bound by fastjson to the JSON keys key, value, expression
 * and extra.
 */
package com.nf.ad;

import com.nf.model.ModelBase;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 显示条件
 */
public class AdCondition extends ModelBase {
    @JSONField(name = "key")
    public String key;
    @JSONField(name = "value")
    public int value;
    @JSONField(name = "expression")
    public String expression;
    @JSONField(name = "extra")
    public String extra;
}
