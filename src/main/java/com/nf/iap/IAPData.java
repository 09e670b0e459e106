/*
 * Record of one purchase: ids, the purchase time in milliseconds, a state code and an error
 * message, each mapped to a same-named JSON key.
 */
package com.nf.iap;

import com.alibaba.fastjson.annotation.JSONField;

public class IAPData extends BaseJsonBean {

    @JSONField(name = "mId")
    public int mId;
    @JSONField(name = "mProductId")
    public String mProductId;

    @JSONField(name = "mPurchaseTimeMillis")
    public long mPurchaseTimeMillis;

    @JSONField(name = "mPurchaseState")
    public int mPurchaseState;

    @JSONField(name = "mErrorMsg")
    public String mErrorMsg;

}
