/*
 * Lets the user pick one photo of an album and send it to the server as the album's cover,
 * returning the chosen photo's URL to the caller. onCreate binds views, builds an adapter over the
 * photos list and requests the first page. Each page is appended, and once the first page arrives
 * the item click and scroll listeners are attached. Clicks move a single check mark between items;
 * scrolling to the bottom while isLoadFinished is false asks for the next page, keyed by the id of
 * the last loaded photo. save sends the selected photo through modifyCover, which sets the result
 * and finishes on success.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.SetAlbumCoverAdapter;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.ActivityParent;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class SetCoverActivity extends ActivityParent {
	
    @InjectView(R.id.all_images_in_album) GridView allImagesInAlbum;
    @InjectView(R.id.tv_head) TextView tvHead;
    @InjectView(R.id.tv_head_confirm) TextView tvHeadConfirm;
    @InjectView(R.id.empty_view) View emptyView;
     
    /**
     * Falls back to -1 when the caller supplies no album_id extra.
     */
    private long albumId;
    private SetAlbumCoverAdapter setCoverAdapter;
    /**
     * Becomes true after an empty page or a page shorter than limit, and from then on the scroll
     * listener stops requesting pages.
     */
    private boolean isLoadFinished;
    
    /**
     * Page size sent with each request; for example a reply of 10 photos is below 15 and ends
     * loading.
     */
    private int limit = 15;
    public int lastSelectedItem = 0;
    /**
     * A value of -1 means nothing has been picked yet, which save checks before sending anything.
     */
    public int currentSelectedItem = -1;
    
    List<PhotoPojo> photos = new ArrayList<PhotoPojo>();
    
    private int targetId;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_set_cover);
		TypefaceHelper.typeface(this);
		ButterKnife.inject(this);
		
		child = this;
        initWaitDialog();
        setCancelable(true);
        
        tvHead.setText(getString(R.string.set_cover));
        tvHeadConfirm.setVisibility(View.VISIBLE);
        tvHeadConfirm.setText(getString(R.string.sure));
        
        // When the key_from extra equals 1256, only the title changes; the rest of the flow is the
        // same.
        if (getIntent().getIntExtra("key_from", 0) == 1256) {
        	tvHead.setText(getString(R.string.set_bg));
		}

        albumId = getIntent().getLongExtra("album_id", -1);
        // The adapter is built on the photos list, and later pages are added through the adapter.
        setCoverAdapter = new SetAlbumCoverAdapter(this, 0, photos);
		allImagesInAlbum.setAdapter(setCoverAdapter);
		
		// -1 as the target id requests the first page.
		getPhotos(-1);
	}
	
	private void addDataToView(List<PhotoPojo> pojos){
		setCoverAdapter.addAll(pojos);
        setCoverAdapter.notifyDataSetChanged();
	}

    /**
     * The targetId parameter is the paging cursor: -1 for the first page, otherwise the id of the
     * last photo already shown.
     */
    private void getPhotos(long targetId){
        showWaitDialog();
        
        new AlbumPojo().getAlbum(TAG, new Response.Listener<List<PhotoPojo>>() {
            @Override
            public void onResponse(List<PhotoPojo> photos) {
                dismissWaitDialog();
                if (photos == null || photos.size() == 0) {
					
                	// The empty view appears only if the adapter holds nothing, so an empty later
                	// page leaves the loaded grid visible.
                	emptyView.setVisibility(setCoverAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                	isLoadFinished = true;
					
				} else {
					
					// a short page means there is nothing more to load
					if (photos.size() < limit) {
						isLoadFinished = true;
					}
					addDataToView(photos);
					// Runs after every non-empty page, replacing the listeners with equivalent
					// ones, so the grid reacts to clicks only once photos exist.
					setListener();
				}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissWaitDialog();
                UIHelper.handleVolleyError(SetCoverActivity.this, error);
            }
        }, albumId, targetId, limit, null);
    }

    private void setListener() {
    	
    	allImagesInAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Trace: first click at 3 keeps lastSelectedItem 0, sets current to 3, unchecks
				// item 0 and checks item 3; a second click at 5 sets last to 3, current to 5,
				// unchecks 3 and checks 5.
				if (currentSelectedItem != -1) {
					lastSelectedItem = currentSelectedItem;
				}
				
				currentSelectedItem = position;
				
				setCoverAdapter.getItem(lastSelectedItem).check = false;
				setCoverAdapter.getItem(currentSelectedItem).check = true;
				setCoverAdapter.notifyDataSetChanged();
			}
		});

        allImagesInAlbum.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The bottom is reached when the last visible position is the final index, for
                    // example 14 of 15 items.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // load when scroll to bottom and load is not finished
                        if (!isLoadFinished) {
                            // Uses the last photo's id as the cursor for the next page.
                            getPhotos(setCoverAdapter.getItem(setCoverAdapter.getCount()-1).id);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
    
    @OnClick(R.id.tv_head_confirm)
    public void save(){
    	// Without a selection the user is only told to pick a photo; no request is sent.
    	if (currentSelectedItem == -1) {
			UIHelper.toastMessage(this, R.string.please_select_photo);
		} else {
			modifyCover(setCoverAdapter.getItem(currentSelectedItem));
		}
    }

    public void modifyCover(final PhotoPojo photo) {
        showWaitDialog();

        new AlbumPojo().setAlbumCover(TAG, new Response.Listener<StatusMessage>() {
			@Override
			public void onResponse(StatusMessage status) {
				dismissWaitDialog();
				
				// On success the caller receives RESULT_OK with the photo's original URL under
				// new_cover_url; any other status just shows a failure toast and keeps the screen
				// open.
				if (PojoParent.STATUS.SUCCESS == status.getStatus()) {
					
					Intent intent = new Intent();
					intent.putExtra("new_cover_url", photo.photoOriginalUrl);
					
					setResult(RESULT_OK, intent);
					SetCoverActivity.this.finish();
					// The transition is set right after finish so the exit uses the slide
					// animation.
					SetCoverActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} else {
					UIHelper.toastMessage(SetCoverActivity.this, R.string.failure);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				 dismissWaitDialog();
				 UIHelper.handleVolleyError(SetCoverActivity.this, error);
			}
		}, albumId, photo.id, null);
    }
    
    @OnClick(R.id.ll_back)
    public void back(){
        // Finishes without calling setResult, so the caller gets the default cancelled result.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
	
}
