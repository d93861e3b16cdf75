/*
 * Lets the user pick FRIENDS or MEMBERS visibility and returns the choice to the calling screen as
 * an activity result. onCreate reads the current choice from the "selected" extra and checks the
 * matching option. Confirm sends the selector's value back under that same key with RESULT_OK,
 * while the back area returns RESULT_CANCELED with no data.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zennovan.api.PojoParent;
import com.zennovan.app.ActivityParent;
import com.zennovan.widget.VisibilitySelectorView;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class ActivityEditVisibilityPhotoDetails extends ActivityParent {

    @InjectView(R.id.iv_head_left)
    ImageView ivHeadLeft;

    @InjectView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    @InjectView(R.id.ll_back)
    RelativeLayout llBack;

    @InjectView(R.id.tv_head)
    TextView tvHead;

    @InjectView(R.id.tv_head_confirm)
    TextView tvHeadConfirm;

    @InjectView(R.id.iv_head_right)
    ImageView ivHeadRight;

    @InjectView(R.id.ll_head)
    RelativeLayout llHead;

    @InjectView(R.id.vs)
    VisibilitySelectorView vs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_visibility_photo_details);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);

        Bundle b = getIntent().getExtras();
        // Without extras there is no starting choice, so the screen closes; the return keeps the
        // remaining setup from running.
        if (b == null) { finish(); return; }

        // Any value other than FRIENDS's number, including the default 0 used when the key is
        // absent, selects MEMBERS.
        int selected = b.getInt("selected", 0);
        if (selected == Integer.valueOf(PojoParent.PRIVACY.FRIENDS.value())) {
            vs.setFriendChecked();
        }
        else {
            vs.setMemberChecked();
        }

        // These handlers only move the check mark; nothing is returned until confirm is tapped.
        vs.setOnFriendsClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vs.setChecked(PojoParent.PRIVACY.FRIENDS);
            }
        });
        vs.setOnMembersClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vs.setChecked(PojoParent.PRIVACY.MEMBERS);
            }
        });

        tvHead.setText(R.string.set_visibility);
        tvHeadConfirm.setText(R.string.sure);
        tvHeadConfirm.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_head_confirm)
    public void onConfirmClicked() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // Uses the same "selected" key that onCreate reads, so a caller can pass the result
        // straight back in the next time it opens this screen.
        b.putInt("selected", Integer.valueOf(vs.getChecked().value()));
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.ll_back)
    public void onBackClicked() {
        // Cancelling attaches no intent, so the caller gets no "selected" value to read.
        setResult(RESULT_CANCELED);
        finish();
    }
}
