/*
 * Two parallel arrays of four icon resource ids; iconIdsAlt[i] is the alternative version of
 * iconIds[i], so both must keep the same order and length.
 */
package com.zaldador.cocoin.common;

import com.zaldador.cocoin.R;

public class ResourceIdSets {

    /**
     *  arrays for the icons
     */
    public static final int[] iconIds = new int[] {
            R.mipmap.icon_adchoice,
            R.mipmap.icon_admob,
            R.mipmap.icon_advertisement,
            R.mipmap.icon_cpe
    };

    /**
     *  arrays for the alternative icons
     */
    public static final int[] iconIdsAlt = new int[] {
            R.mipmap.icon_adchoice_w,
            R.mipmap.icon_admob_w,
            R.mipmap.icon_advertisement_w,
            R.mipmap.icon_cpe_w
    };
}
