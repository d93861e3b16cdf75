/* Stand-in for the Realm database, which needs native code that cannot load here: base of stored models. */
package io.realm;

public abstract class RealmObject {
    Realm realm;

    public void removeFromRealm() {
        if (realm != null) {
            realm.remove(this);
        }
    }
}
