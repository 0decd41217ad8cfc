/*
 * A single static flag that the sale screen sets after a paid purchase.
 */
package com.elrenia.vachanamrutaudio.iap;

/**
 * In-app purchase state: ads_v1 is true once the ad removal product "ads_v1" is bought.
 */
public class iapvar {

    public static boolean ads_v1 = false;
}
