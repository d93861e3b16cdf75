/* Stand-in for an obfuscated class of the Tencent XG push SDK, which is not served: only the fields NullArgRunnable reads. */
package com.tencent.android.tpush.service.b;

class d {
    Object a, b;
}
