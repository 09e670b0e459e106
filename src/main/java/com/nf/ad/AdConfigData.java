/*
 * Holds one cloud-configured ad entry, which fastjson binds through JSON names equal to the field
 * names. FrequencyType, Frequency, ConditionType and the AdCondition list Conditions are marked
 * deprecated, while ConditionCode and Evaluator are kept as plain strings. Any int field absent
 * from the JSON stays 0.
 */
package com.nf.ad;

import com.nf.model.ModelBase;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 广告配置
 */
public class AdConfigData extends ModelBase {
    @JSONField(name = "Idx")
    public String Idx;
    @JSONField(name = "CpPlaceId")
    public String CpPlaceId;
    @JSONField(name = "Status")
    public int Status;
    @JSONField(name = "AdType")
    public int AdType;
    @JSONField(name = "AdIdx")
    public String AdIdx;
    @JSONField(name = "Value")
    public String Value;
    @JSONField(name = "CdTime")
    public int CdTime;
    @JSONField(name = "RefreshTime")
    public int RefreshTime;
    @JSONField(name = "Total")
    public int Total;
    @JSONField(name = "FrequencyType")
    @Deprecated
    public int FrequencyType = 0;
    @JSONField(name = "Frequency")
    @Deprecated
    public int Frequency;
    @JSONField(name = "ProtectionTime")
    public int ProtectionTime;
    @JSONField(name = "ConditionType")
    @Deprecated
    public int ConditionType;
    @JSONField(name = "Conditions")
    @Deprecated
    public List<AdCondition> Conditions;
    @JSONField(name = "ConditionCode")
    public String ConditionCode;
    @JSONField(name = "Evaluator")
    public String Evaluator;
}
