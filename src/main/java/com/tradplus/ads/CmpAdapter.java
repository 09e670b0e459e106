package com.tradplus.ads;

import com.nf.adapter.BaseAdapter;

/** Type of the consent (CMP) adapter. */
public class CmpAdapter extends BaseAdapter {
}
