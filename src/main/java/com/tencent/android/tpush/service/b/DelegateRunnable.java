/*
 * Defers a call to a.a with the owner's d, b and c fields, read when run() executes.
 */
package com.tencent.android.tpush.service.b;

class DelegateRunnable implements Runnable {
    final b owner;

    DelegateRunnable(b outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        a.a(this.owner.d, this.owner.b, this.owner.c);
    }
}
