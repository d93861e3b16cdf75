/*
 * Add-friends screen with three controls. Any editor action in the search field opens
 * ActivityFindFriends with the trimmed query. The contacts row opens AddContactsActivity in its
 * add-friend mode, and the back row closes the screen.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norbsoft.typefacehelper.TypefaceHelper;
import com.zennovan.app.ActivityParent;

/**
 * The add-friends screen: the search field's text goes to ActivityFindFriends, and the contacts row
 * opens AddContactsActivity for adding friends.
 */
public class ActivityAddFriends extends ActivityParent {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        // Runs after setContentView so that the inflated views exist when the typeface is applied.
        TypefaceHelper.typeface(this);
        final EditText etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Intent intent = new Intent(ActivityAddFriends.this, ActivityFindFriends.class);
                intent.putExtra("search", etSearch.getText().toString().trim());
                startActivity(intent);
                return true;
            }
        });
        findViewById(R.id.tv_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityAddFriends.this, AddContactsActivity.class);
                // The type extra tells the shared contacts screen which mode to start in.
                intent.putExtra(AddContactsActivity.KEY_TYPE, AddContactsActivity.TYPE_ADD_FRIEND);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
