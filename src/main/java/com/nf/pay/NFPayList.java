package com.nf.pay;

import com.nf.iap.IAPDataList;

/** Purchases sent to Unity. */
public class NFPayList extends IAPDataList {
}
