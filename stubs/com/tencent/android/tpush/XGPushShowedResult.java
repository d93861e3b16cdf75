/* Stand-in for the Tencent XG push SDK (see XGPushManager): a shown notification (the stand-in reports none). */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
