package com.nf.ad;

import com.nf.model.ModelBase;
import com.tradplus.ads.r71;

import java.util.List;

/**
 * 广告配置
 */
public class AdConfigData extends ModelBase {
    /**
     * Idx and AdIdx are kept as strings, unlike AdType and the int timing fields.
     */
    @r71(name = "Idx")
    public String Idx;
    @r71(name = "CpPlaceId")
    public String CpPlaceId;
    @r71(name = "Status")
    public int Status;
    @r71(name = "AdType")
    public int AdType;
    @r71(name = "AdIdx")
    public String AdIdx;
    @r71(name = "Value")
    public String Value;
    @r71(name = "CdTime")
    public int CdTime;
    @r71(name = "RefreshTime")
    public int RefreshTime;
    @r71(name = "Total")
    public int Total;
    @r71(name = "FrequencyType")
    @Deprecated
    public int FrequencyType = 0;
    @r71(name = "Frequency")
    @Deprecated
    public int Frequency;
    @r71(name = "ProtectionTime")
    public int ProtectionTime;
    /**
     * These are deprecated along with FrequencyType and Frequency. ConditionCode and Evaluator
     * below are not deprecated.
     */
    @r71(name = "ConditionType")
    @Deprecated
    public int ConditionType;
    @r71(name = "Conditions")
    @Deprecated
    public List<AdCondition> Conditions;
    @r71(name = "ConditionCode")
    public String ConditionCode;
    @r71(name = "Evaluator")
    public String Evaluator;
}
