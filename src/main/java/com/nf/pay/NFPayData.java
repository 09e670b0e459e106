package com.nf.pay;

import com.nf.iap.IAPData;

/** A purchase result sent to Unity. */
public class NFPayData extends IAPData {
}
