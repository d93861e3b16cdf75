/* Stand-in for the Realm mobile database (see io.realm.Realm): thrown when a stored schema differs from the model. */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String message) {
        super(message);
    }
}
