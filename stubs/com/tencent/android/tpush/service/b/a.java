/* Stand-in for an obfuscated class of the Tencent XG push SDK, which is not served: only the member the in-tree runnables call. */
package com.tencent.android.tpush.service.b;

class a {
    static void a(Object first, Object second, Object third) {
    }
}
