/*
 * Lets the user change an album's start and end dates and saves them to the server. onCreate fills
 * two text views from the launching intent. Each date view opens a date picker seeded from the
 * current texts and writes the chosen date back as year-month-day. Confirm parses both texts and
 * sends them in an album edit request. On success it returns the texts to the caller and closes;
 * back closes without a result.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.app.ActivityParent;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ModifyDateActivity extends ActivityParent {

    @InjectView(R.id.tv_head)
    TextView tvHead;
    @InjectView(R.id.tv_head_confirm)
    TextView tvHeadConfirm;
    @InjectView(R.id.acticity_start_time)
    TextView tvStartTime;
    @InjectView(R.id.acticity_end_time)
    TextView tvEndTime;

    private String originalStartTime;
    private String originalEndTime;
    private long albumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_date);
        TypefaceHelper.typeface(this);
        ButterKnife.inject(this);
        tvHead.setText(this.getString(R.string.modify_time));
        tvHeadConfirm.setVisibility(View.VISIBLE);
        tvHeadConfirm.setText(this.getString(R.string.sure));
        originalStartTime = getIntent().getStringExtra("stat_time");
        originalEndTime = getIntent().getStringExtra("end_time");
        // Read as an int extra, with -1 when absent, then widened into the long field.
        albumId = getIntent().getIntExtra("album_id", -1);
        tvStartTime.setText(originalStartTime);
        tvEndTime.setText(originalEndTime);
    }

    @OnClick(R.id.acticity_start_time)
    public void chooseStartTime() {
        initDate();
        Dialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                tvStartTime.setText(year + "-" + (monthOfYear + 1) + "-"
                        + dayOfMonth);
            }
        }, startY, startM - 1, startD);
        // The start picker cannot be dismissed by back or an outside tap; the end picker keeps the
        // default cancelable behaviour.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Parsed parts of both date views. initDate refreshes them before each picker opens, so they
     * follow any date chosen earlier.
     */
    private int startY;
    private int startM;
    private int startD;
    private int endY;
    private int endM;
    private int endD;

    // Months are kept 1-based, as shown in the text views.
    private void initDate() {
        String[] startDate = tvStartTime.getText().toString().split("-");
        String[] endDate = tvEndTime.getText().toString().split("-");
        // Both views must split into exactly three parts, or both dates fall back to today. A part
        // that is not a number makes Integer.valueOf throw NumberFormatException.
        if (startDate.length == 3 && endDate.length == 3) {
            startY = Integer.valueOf(startDate[0]);
            startM = Integer.valueOf(startDate[1]);
            startD = Integer.valueOf(startDate[2]);

            endY = Integer.valueOf(endDate[0]);
            endM = Integer.valueOf(endDate[1]);
            endD = Integer.valueOf(endDate[2]);
        } else {
            Calendar c = Calendar.getInstance();
            startY = c.get(Calendar.YEAR);
            startM = c.get(Calendar.MONTH) + 1;
            startD = c.get(Calendar.DAY_OF_MONTH);

            endY = c.get(Calendar.YEAR);
            endM = c.get(Calendar.MONTH) + 1;
            endD = c.get(Calendar.DAY_OF_MONTH);
        }
    }

    @OnClick(R.id.acticity_end_time)
    public void chooseEndTime() {
        initDate();
        Dialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Written without zero padding, so month index 0 and day 5 give text ending in
                // "-1-5".
                tvEndTime.setText(year + "-" + (monthOfYear + 1) + "-"
                        + dayOfMonth);
            }
        }, endY, endM - 1, endD);
        dialog.show();
    }

    @OnClick(R.id.tv_head_confirm)
    public void confirm() {
        Date fromDate = null;
        Date toDate = null;
        // When parsing, the number of pattern letters is ignored for numeric fields, so the
        // unpadded text the pickers write still parses.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String startDate = tvStartTime.getText().toString();
        String endDate = tvEndTime.getText().toString();
        try {
            fromDate = sdf.parse(startDate);
            toDate = sdf.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        new AlbumPojo().editAlbum(TAG, new Response.Listener<AlbumPojo>() {
            @Override
            public void onResponse(AlbumPojo pojo) {
                if (PojoParent.STATUS.SUCCESS == pojo.getRequestStatus()) {
                    UIHelper.toastMessage(ModifyDateActivity.this, ModifyDateActivity.this.getString(R.string.modify_success));
                    Intent intent = new Intent();
                    // Returns the displayed texts rather than the parsed Date values, so the
                    // caller gets the unpadded form.
                    intent.putExtra("from_date", tvStartTime.getText());
                    intent.putExtra("to_date", tvEndTime.getText());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    UIHelper.toastMessage(ModifyDateActivity.this, pojo.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                UIHelper.handleVolleyError(ModifyDateActivity.this, volleyError);
            }
        }, albumId, null, null, null, -1l, fromDate, toDate);
    }

    @OnClick(R.id.ll_back)
    public void back() {
        // Finishing without setResult gives the caller RESULT_CANCELED.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

}
