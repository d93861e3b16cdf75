/*
 * Stand-in for the Realm mobile database (see Realm): a list adapter over query results that,
 * when asked to, refreshes itself after every transaction on the store.
 */
package io.realm;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class RealmBaseAdapter<T extends RealmObject> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected RealmResults<T> realmResults;

    public RealmBaseAdapter(Context context, RealmResults<T> realmResults, boolean automaticUpdate) {
        this.realmResults = realmResults;
        this.inflater = LayoutInflater.from(context);
        if (automaticUpdate && realmResults != null) {
            Realm realm = realmResults.query.realm;
            synchronized (realm.store) {
                realm.listeners.add(this::notifyDataSetChanged);
            }
        }
    }

    @Override
    public int getCount() {
        return realmResults == null ? 0 : realmResults.size();
    }

    @Override
    public T getItem(int i) {
        return realmResults == null ? null : realmResults.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
