/*
 * Adds nothing to PFXNativeListItem_AdView; it only gives that type another name.
 */
package com.obberen.profitxsdk;

public class PFXAd_AdView extends PFXNativeListItem_AdView {
}
