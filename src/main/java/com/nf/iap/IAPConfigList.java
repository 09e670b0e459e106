/*
 * JSON holder for product configurations under the mList key.
 */
package com.nf.iap;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class IAPConfigList extends BaseJsonBean{
    @JSONField(name = "mList")
    public List<IAPConfigData> mList;

    /**
     * mList starts null; call init for an empty list before adding entries.
     */
    public void init(){
        mList = new ArrayList<IAPConfigData>();
    }

}
