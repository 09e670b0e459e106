/*
 * Base for the IAP beans: toString serializes the subclass's fields to a JSON string through
 * fastjson.
 */
package com.nf.iap;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BaseJsonBean implements Serializable {

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
