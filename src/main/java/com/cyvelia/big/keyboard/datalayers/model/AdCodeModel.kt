/*
 * Mutable holder of ad unit ids, one per ad format, with a parallel set of adx fields;
 * AppOpenAdManager reads appopen.
 */
package com.cyvelia.big.keyboard.datalayers.model

data class AdCodeModel(
    var adtype: String = "",
    var appopen: String = "",
    var banner: String = "",
    var interstitial: String = "",
    var native: String = "",
var rectbanner: String = "",

    var adxbanner: String = "",
var adxinterstitial: String = "",
    var adxnative: String = "",
    var adxrectbanner : String = ""

)
