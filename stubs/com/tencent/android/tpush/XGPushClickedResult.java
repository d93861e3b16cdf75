/* Stand-in for the Tencent XG push SDK (see XGPushManager): a tapped notification (the stand-in reports none). */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
