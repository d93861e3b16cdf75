/*
 * A menu screen of six buttons, each of which opens a different screen through startActivity.
 * onCreate sets the layout, applies the typeface helper, and then calls ButterKnife.inject. That
 * call fills the annotated fields and wires the @OnClick methods through the matching injector
 * class.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zennovan.app.ActivityParent;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.Arrays;

public class ActivityTestDivish extends ActivityParent {

    /**
     * These fields are not private because the injector in the same package assigns them directly.
     */
    @InjectView(R.id.me)
    Button me;
    @InjectView(R.id.friens)
    Button friens;
    @InjectView(R.id.photo)
    Button photo;
    @InjectView(R.id.album)
    Button album;
    @InjectView(R.id.edit_selected)
    Button editSelected;
    @InjectView(R.id.my_uploads)
    Button myUploads;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_divish);
        TypefaceHelper.typeface(this);
        // This must come after setContentView, because injection looks up the button ids in the
        // view tree that setContentView creates.
        ButterKnife.inject(this);
    }

    @OnClick(R.id.me)
    public void onMeClicked() {
        startActivity(new Intent(this,FragmentMe.class));
    }

    @OnClick(R.id.friens)
    public void onFriendsClicked() {
        startActivity(new Intent(this, ActivityMyFriends.class));
    }

    @OnClick(R.id.photo)
    public void onPhotoClicked() {
        startActivity(new Intent(this, ActivityPhotoNew.class));
    }

    @OnClick(R.id.album)
    public void onCreateAlbumClicked() {
        startActivity(new Intent(this, ActivityCreateAlbum.class));
    }

    @OnClick(R.id.edit_selected)
    public void onEditSelectedClicked() {
        startActivity(new Intent(this, ActivityEditSelectedPhotos.class));
    }

    @OnClick(R.id.my_uploads)
    public void onMyUploadsClicked() {
        startActivity(new Intent(this, ActivityMyUploads.class));

    }

    public void test(){
       Arrays.asList("1", "2", "3");

    }

}
