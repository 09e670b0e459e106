/*
 * Configured in-app product: a numeric id, a store product id and a price kept as text, each
 * mapped to a same-named JSON key.
 */
package com.nf.iap;

import com.alibaba.fastjson.annotation.JSONField;

public class IAPConfigData extends BaseJsonBean {

    @JSONField(name = "mId")
    public int mId;
    @JSONField(name = "mProductId")
    public String mProductId;

    @JSONField(name = "mPrice")
    public String mPrice;

}
