/*
 * Fills a vertical container with one comment row per comment and shows a confirmation dialog for
 * deleting a comment. addComment clears the container, builds a CommentItem for each non-null
 * comment, formats its text through SpanableStringUtil and wires a long press on that text to the
 * delete callback. setItem and setTvNameText both rebuild the reply target as a UserPojo from the
 * comment's reply fields. Deletion goes through showConfirmDeleteCommentDialog, which builds the
 * dialog into a static field, takes it out and shows it.
 */
package com.zennovan.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovan.api.album.CommentPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.liuying.R;
import com.zennovan.widget.CommentItem;

import java.util.List;

public class CommentUtil {
	/**
	 * Holds a newly built dialog only between createDeleteCommentDialog and
	 * showConfirmDeleteCommentDialog, and is null the rest of the time.
	 */
	private static AlertDialog deleteCommentDialog;

	public static void addComment(LinearLayout llContainer, List<CommentPojo> list,
								  final SpanableStringUtil.OnClickWordCallBack callBack, final SpanableStringUtil.OnClickConmentCallBack onClickConmentCallBack, final SpanableStringUtil.OnClickConmentCallBack delteCommentCallBack) {
		// Old rows are removed first, so calling again with the same list replaces rows instead of
		// duplicating them; a null or empty list leaves the container empty.
		llContainer.removeAllViews();
		if (list == null || list.isEmpty()) {
			return;
		}
		for (final CommentPojo commentPojo : list) {
			// Null entries are skipped, so there can be fewer rows than list entries.
			if(commentPojo!= null){
				final CommentItem item = new CommentItem(llContainer.getContext());
				setItem(item, commentPojo, callBack, onClickConmentCallBack);
				// A long press passes this row's comment to the delete callback; returning true
				// consumes the press even when no callback was given.
				item.getTVName().setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if (delteCommentCallBack != null) {
							delteCommentCallBack.callBack(v, commentPojo);
						}
						return true;
					}
				});
				// Each row spans the container's width and is as tall as its content.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				llContainer.addView(item, layoutParams);
			}

		}
	}


	// 删除评论的对话框
	private static void createDeleteCommentDialog(Context context,int  resId, final DeleteCommentCallBack deleteCallBack) {
		// The dialog is handed over through a static field that is cleared once it is shown; the
		// button handlers dismiss it through their own argument. It cannot be cancelled, so the
		// user must pick a button.
		deleteCommentDialog = new AlertDialog.Builder(context).setMessage(resId).setPositiveButton(com.photoselector.R.string.sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (deleteCallBack != null) {
					deleteCallBack.delete();
				}
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setCancelable(false).create();

	}

	// 删除 评论 提示框
	public static void showConfirmDeleteCommentDialog(Context context, int resId, final DeleteCommentCallBack deleteCallBack) {
		// Copying the field into a local and clearing it at once means the static reference does
		// not keep the dialog, or its context, after it is shown.
		createDeleteCommentDialog(context, resId, deleteCallBack);
		AlertDialog dialog = deleteCommentDialog;
		deleteCommentDialog = null;
		dialog.show();

	}


	// 设置评论的信息
	private static void setItem(final CommentItem item, CommentPojo data, SpanableStringUtil.OnClickWordCallBack callBack, SpanableStringUtil.OnClickConmentCallBack onClickConmentCallBack) {
		// Only the username and id are copied from the comment's reply fields into the reply
		// target passed on for formatting.
		UserPojo userPojo = new UserPojo();
		userPojo.username = data.replyUsername;
		userPojo.userId = data.replyUserId;
		SpanableStringUtil.setTvNameText(data, item.getTVName(), data.userWhoCommented, userPojo, callBack, data.content, onClickConmentCallBack);
		
	}

	/**
	 * Called after the user confirms, once the dialog has been dismissed.
	 */
	public interface DeleteCommentCallBack {
		public void delete();

	}

	public interface OnClickCommentItemCallBack {
		public void callBack(View v, CommentPojo data);

	}
	/**
	 * Does the same formatting as setItem but for any TextView, so a comment line can be rendered
	 * without a CommentItem.
	 */
	public static void setTvNameText(TextView textView, CommentPojo data, SpanableStringUtil.OnClickWordCallBack callBack, SpanableStringUtil.OnClickConmentCallBack conmentCallBack) {
		UserPojo replyTo = new UserPojo();
		replyTo.userId = data.replyUserId;
		replyTo.username = data.replyUsername;
		SpanableStringUtil.setTvNameText(data, textView, data.userWhoCommented, replyTo, callBack, data.content, conmentCallBack);

	}

}
