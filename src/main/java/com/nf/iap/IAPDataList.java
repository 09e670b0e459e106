/*
 * JSON holder for purchase records under mList, which stays null until init assigns an empty list.
 */
package com.nf.iap;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class IAPDataList extends BaseJsonBean {

    @JSONField(name = "mList")
    public List<IAPData> mList;

    public void init(){
        mList = new ArrayList<IAPData>();
    }

}
