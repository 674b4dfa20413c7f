/*
 * Lists the nine toggle constants; their order fixes each ordinal.
 */
package com.lanrilor.greenclient.features.toggles;

public enum Toggle {
    AREA51, BATTLETOADS, CONTRA, DELTAFORCE, EARTHQUEST, FALLOUT, GOLDENEYE, HALFLIFE, V2_UI
}
