/*
 * Lists stored push messages in descending id order. onCreate binds the views and configures the
 * header to show the right-hand area without its icon. It then opens a Realm through
 * PushMessageUtil and, inside a transaction, queries all PushMessage rows. The live results and
 * the empty-state text are handed to NotificationAdapter for the list. The Realm stays open for as
 * long as the activity and is closed in onDestroy, after which the results can no longer be read.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zennovan.Utils.PushMessageUtil;
import com.zennovan.adapter.NotificationAdapter;
import com.zennovan.app.ActivityParent;
import com.zennovan.xgpush.PushMessage;
import com.norbsoft.typefacehelper.TypefaceHelper;

import io.realm.Realm;
import io.realm.RealmResults;

public class NotificationActivity extends ActivityParent {

    public static final String TAG = NotificationActivity.class.getSimpleName();
    public static final int MAX_NOTIFICATION_NUMBER_TO_KEEP = 50;
    /**
     * Live Realm results, valid only while realm is open.
     */
    RealmResults<PushMessage> results;
    @InjectView(R.id.tv_head)
    TextView tvMiddle;
    @InjectView(R.id.ll_head)
    View vRight;
    @InjectView(R.id.iv_head_right)
    ImageView ivRight;
    @InjectView(R.id.tv_empty)
    TextView tvEmpty;
    @InjectView(R.id.lv_notification)
    ListView listView;
    private Realm realm;
    private NotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);

        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        this.child = this;
        tvMiddle.setText(R.string.notification);
        // The right header container is shown but its icon is hidden, so no menu icon appears.
        vRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.menu);
        ivRight.setVisibility(View.GONE);

        // Kept in a field so onDestroy can close the same instance.
        realm = PushMessageUtil.getRealm(this);

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results = realm.where(PushMessage.class).findAllSorted("id", false);
                // Checked only once at creation; the adapter also receives tvEmpty.
                if (results.isEmpty()) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                adapter = new NotificationAdapter(NotificationActivity.this, results, true, tvEmpty);
                listView.setAdapter(adapter);
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the intent that first created this
        // activity when it is reused.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Both the system back button and the header back view simply finish the activity.
     */
    @Override
    @OnClick(R.id.ll_back)
    public void onBackPressed() {
        finish();
    }
}
