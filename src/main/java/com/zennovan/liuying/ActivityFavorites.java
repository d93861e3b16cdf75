/*
 * Shows favorite albums in a swipe-to-delete list and keeps that list in sync. onCreate binds the
 * views, registers on the event bus and starts an async fetch. The fetch appends its results to
 * albumPojos, the same list the adapter was built with, so notifyDataSetChanged is enough to
 * redraw. Swiping to the delete button opens a confirm dialog through onRemove, and the album is
 * dropped locally only after the server replies with success. Bus events add or delete albums
 * through the adapter between onCreate and onDestroy.
 */
package com.zennovan.liuying;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.FavoriteAdapter;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.event.AlbumEvent;
import com.zennovan.event.BusProvider;
import com.zennovan.interfaces.OnRemoveBtnClicked;
import com.zennovan.widget.SwipeDismissListView;
import com.zennovan.widget.dialogs.YesNoDialog;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ActivityFavorites extends ActivityParent implements OnRemoveBtnClicked {

    @InjectView(R.id.listView) SwipeDismissListView listView;
    @InjectView(R.id.tv_head) TextView tvHeadMiddle;

    private FavoriteAdapter adapter;

    /**
     * The adapter holds this list by reference, so it must be changed in place rather than
     * replaced, or the adapter keeps showing the old list.
     */
    public ArrayList<AlbumPojo> albumPojos = new ArrayList<>();
    private String TAG = "ActivityFavorites";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        TypefaceHelper.typeface(this);
        // inject must run after setContentView because it looks up views in the inflated layout,
        // and the lines below use listView and tvHeadMiddle.
        ButterKnife.inject(this);
        BusProvider.getInstance().register(this);

        tvHeadMiddle.setText(getString(R.string.my_favorite));
        adapter = new FavoriteAdapter(this, albumPojos);

        listView.setAdapter(adapter);
        getMyFavorites();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
                // Any exception, such as a position outside the list, is swallowed, so a stray tap
                // does nothing.
                try {
                    AlbumPojo pojo = albumPojos.get(position);
                    // A deleted album only shows a toast; any other album opens the album screen.
                    if (pojo.isDeleted) {
                        UIHelper.toastMessage(ActivityFavorites.this, R.string.album_deleted);
                    } else if(pojo != null) {
                        IntentUtils.openAlbumNew(ActivityFavorites.this, albumPojos.get(position));
                    }
                } catch (Exception ex) {}
            }
        });

        listView.setDelButtonClickListener(new SwipeDismissListView.DelButtonClickListener() {
            @Override
            public void clickHappend(int position) {
                // Positions the adapter does not hold are dropped; with 3 rows, position 3 or -1
                // is ignored.
                if (position >= 0 && position < adapter.getCount()) {
                    onRemove(position);
                }
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate, so the bus stops delivering events to a finished
        // activity.
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void albumEvent(AlbumEvent event) {
        // Event code 12 removes the album from the adapter and 13 adds it. Other codes are
        // ignored, and adapter failures are swallowed.
        if (event.isSame(12)) {
            try {
                adapter.deleteAlbum(event.albumPojo);
            } catch (Exception ex) {}
        } else if (event.isSame(13)) {
            try {
                adapter.addAlbum(event.albumPojo);
            } catch (Exception ex) {}
        }
    }

    private void getMyFavorites() {
        // Results are appended to the existing list. On error the failure is printed and handed to
        // UIHelper, and the list stays as it was.
        new AlbumPojo().getAlbumFavorites(TAG, new Response.Listener<List<AlbumPojo>>() {
            @Override
            public void onResponse(List<AlbumPojo> albumPojos) {
                ActivityFavorites.this.albumPojos.addAll(albumPojos);
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                UIHelper.handleVolleyError(ActivityFavorites.this, volleyError);
            }
        }, -1L);
    }

    /**
     * Flips the adapter between mode 0 and mode 1; any mode other than 0 goes back to 0.
     */
    public void manage() {
        if (adapter.getMode() == 0) {
            adapter.setMode(1);
        } else {
            adapter.setMode(0);
        }
    }

    @OnClick(R.id.ll_back) public void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onRemove(final int pos) {
        // The dialog's views are looked up after setContentView and show. OK starts the removal,
        // and Cancel only dismisses.
        final YesNoDialog dialog = new YesNoDialog(this, R.style.SimpleDialog);
        dialog.setContentView(R.layout.simple_dialog_yes_no);
        dialog.show();
        dialog.txtDesc = (TextView) dialog.findViewById(R.id.two_btn_dialog_text);
        dialog.btnOK = (Button) dialog.findViewById(R.id.two_btn_dialog_yes);
        dialog.btnCancel = (Button) dialog.findViewById(R.id.two_btn_dialog_no);
        dialog.btnCancel.setText(R.string.cancel);
        dialog.txtDesc.setText(getResources().getString(R.string.confirm_remove_favorite));

        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The album is read from pos at confirmation time, so pos must still be in range;
                // its id goes into the removal request.
                final AlbumPojo album = albumPojos.get(pos);
                (new AlbumPojo()).removeAlbumFromFavorites(TAG, new Response.Listener<StatusMessage>() {
                    @Override
                    public void onResponse(StatusMessage statusMessage) {
                        UIHelper.toastMessage(ActivityFavorites.this, R.string.delete_success);
                        // The album captured on confirmation is removed by reference, so changes to
                        // the list before the response arrives do not affect which row goes.
                        albumPojos.remove(album);
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure only a toast is shown, and the album stays in the list.
                        UIHelper.toastMessage(ActivityFavorites.this, R.string.unknown_error_msg);
                    }
                }, album.id);
                // This runs right after the request is sent, before any reply, so the list has not
                // changed yet at this point.
                adapter.notifyDataSetChanged();
            }
        });
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
