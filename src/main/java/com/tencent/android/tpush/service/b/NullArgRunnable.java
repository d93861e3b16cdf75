/*
 * Defers a.a with the owner's b and a fields and null as third argument.
 */
package com.tencent.android.tpush.service.b;

class NullArgRunnable implements Runnable {
    final d owner;

    NullArgRunnable(d outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        a.a(this.owner.b, this.owner.a, null);
    }
}
