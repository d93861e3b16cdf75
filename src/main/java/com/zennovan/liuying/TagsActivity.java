/*
 * Shows the user's friend tags from the server in a TagView and keeps a per-user copy of the list
 * on disk. onCreate binds views, sets the click, delete and long-click listeners, registers on the
 * event bus and loads the tags. A click opens the tag for editing, a delete asks the server first
 * and then updates the view callback and the cache, and a FriendTagEvent matching isSame(1)
 * reloads everything. The activity stays registered on the bus from onCreate until onDestroy.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.user.FriendPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.BusProvider;
import com.zennovan.event.FriendTagEvent;
import com.zennovan.tag_lib.OnTagClickListener;
import com.zennovan.tag_lib.OnTagDeleteListener;
import com.zennovan.tag_lib.OnTagLongClickListener;
import com.zennovan.tag_lib.Tag;
import com.zennovan.tag_lib.TagView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class TagsActivity extends ActivityParent {
	/**
	 * Passed as the request tag to every UserPojo call made here.
	 */
	private static final String TAG = TagsActivity.class.getSimpleName();
	@InjectView(R.id.tagview) TagView tagView;
	@InjectView(R.id.tv_head) TextView tvHead;
	@InjectView(R.id.ll_tag) View emptyTagView;
	@InjectView(R.id.tv_head_confirm) TextView tvRigth;
	
	/**
	 * Rebuilt from scratch by convertFriendToTag on each load.
	 */
	private List<Tag> myTags = new ArrayList<Tag>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        
        ButterKnife.inject(this);

        child = this;
        initWaitDialog();
        setCancelable(true);
        
        tvHead.setText(R.string.all_tags);
        tvRigth.setText(R.string.new_tag);
        tvRigth.setVisibility(View.VISIBLE);

        
        tagView.setOnTagClickListener(new OnTagClickListener() {
        	
        	@Override
        	public void onTagClick(Tag tag, int position) {
        		editTag(tag, position);
        	}
        });
        tagView.setOnTagDeleteListener(new OnTagDeleteListener() {
			
			@Override
			public void onTagDeleted(Tag tag, int position, TagView.DeleteCallBack deleteCallBack) {
				// The position is not used; the callback is told of success only after the server
				// confirms, and is never called on failure.
				deleteTag(tag, deleteCallBack);
			}
		});
        tagView.setOnTagLongClickListener(new OnTagLongClickListener() {
			
			@Override
			public void onTagLongClick(Tag tag, int position) {
				// Long click only flips the tag's isDeletable flag; this code does no redraw.
				if (tag.isDeletable) {
					tag.isDeletable = false;
				} else {
					tag.isDeletable = true;
				}
			}
		});
        
        // Registered before the first load so events are received while this screen exists;
        // onDestroy unregisters it.
        BusProvider.getInstance().register(this);
        getTags();
    }

    @Subscribe
    public void newOrEditTag(FriendTagEvent event){
    	
    	// Only events matching isSame(1) trigger a reload; other FriendTagEvents are ignored.
    	if (event.isSame(1)) {
    	    	getTags();
		}
    }
	
	private void deleteTag(final Tag tag, final TagView.DeleteCallBack deleteCallBack) {
		showWaitDialog();

		new UserPojo().deleteFriendTag(TAG, new Response.Listener<StatusMessage>() {
			@Override
			public void onResponse(StatusMessage statusMessage) {
				dismissWaitDialog();

				if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
					deleteCallBack.deleteSuccess(true);
					
					deleteTagFromCache(tag);
				} else {
					UIHelper.toastMessage(TagsActivity.this, R.string.delete_tag_failed);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				dismissWaitDialog();
				UIHelper.handleVolleyError(TagsActivity.this, volleyError);
			}
		}, tag.id);
	}
	
	public void deleteTagFromCache(Tag tag) {

		// Reads the cached list for the current user; a missing or empty cache ends the method
		// with nothing changed.
		List<FriendPojo> friendPojos = (List<FriendPojo>) MiscUtils.readObject(
				GlobalConstant.getMyTagsCachePath(AppContext.getUserPojo().userId),
				TagsActivity.this);
		if (friendPojos == null || friendPojos.isEmpty()) return;

		// Finds the first entry whose tagId matches; only that entry is removed, and the cache is
		// rewritten only when a match exists.
		int temp = -1;
		for (int i = 0; i < friendPojos.size(); i++) {
			if (friendPojos.get(i).tagId == tag.id) {
				temp = i;
				break;
			}
		}
		if (temp != -1) {
			friendPojos.remove(temp);
			MiscUtils.saveObject(
					friendPojos, GlobalConstant.getMyTagsCachePath(
							AppContext.getUserPojo().userId),
					AppContext.getContext());
		}
	}
    
    /**
     * The position is not used; the tag's name and id are passed with the EDIT_TAG type.
     */
    private void editTag(Tag tag, int position) {
    	
    	Intent intent = new Intent(this, CreateTagActivity.class);
        intent.putExtra("tagName", tag.getTagName());
        intent.putExtra("tagId", tag.getTagId());
        intent.putExtra("type", "EDIT_TAG");
        startActivity(intent);
	}
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	BusProvider.getInstance().unregister(this);
    }

    private void getTags(){
        showWaitDialog();

        new UserPojo().getFriendsTag(TAG, new Response.Listener<List<FriendPojo>>() {
            @Override
            public void onResponse(List<FriendPojo> friendPojos) {
                dismissWaitDialog();
				// An empty reply still overwrites the cache with an empty list, clears the tag
				// view and shows the empty-state layout.
				if (friendPojos == null || friendPojos.isEmpty()) {
					
					MiscUtils.saveObject(new ArrayList<FriendPojo>(),
							GlobalConstant.getMyTagsCachePath(AppContext.getUserPojo().userId),
							AppContext.getContext());
					
					convertFriendToTag(new ArrayList<FriendPojo>());
					emptyTagView.setVisibility(View.VISIBLE);
				} else {
					
					// A non-empty reply is drawn first, then saved as the cache, and the
					// empty-state layout is hidden.
					convertFriendToTag(friendPojos);
					
					MiscUtils.saveObject(
							friendPojos, GlobalConstant.getMyTagsCachePath(
									AppContext.getUserPojo().userId),
							AppContext.getContext());
					

					emptyTagView.setVisibility(View.GONE);
				}
            }
        }, new Response.ErrorListener() {
            // On error the cache and the shown tags stay as they were.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissWaitDialog();
                UIHelper.handleVolleyError(TagsActivity.this, volleyError);
            }
        });
    }
    
    @OnClick({R.id.bt_create_tag, R.id.tv_head_confirm})
    public void createTag(){
		
		Intent intent = new Intent(this, ActivityAddMembers.class);
		// The type extra 13472 is what ActivityAddMembers receives for this entry point.
		intent.putExtra("type", 13472);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    
    private void convertFriendToTag(List<FriendPojo> pojos){
    	
    	// Clearing first keeps repeated loads from duplicating tags.
    	myTags.clear();
		
    	for(FriendPojo friend : pojos){
    		// Each FriendPojo maps to one Tag built from its id, name and count.
    		Tag tag = new Tag(friend.tagId, friend.tagName, friend.tagCount);
    		myTags.add(tag);
    	}
    	
    	// The whole list is handed to the view on each call.
    	tagView.updateTag(myTags);
    }

    /**
     * Bound to the back area as well, and just delegates to the default back handling.
     */
    @Override
    @OnClick(R.id.ll_back)
    public void onBackPressed() {
    	super.onBackPressed();
    }
}
