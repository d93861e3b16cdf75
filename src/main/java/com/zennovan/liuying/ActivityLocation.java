/*
 * Lets the user pick a city in two steps, a province list and then that province's cities, shown
 * as page 0 and page 1 of a ViewFlipper. onCreate binds the views, reads the current city id from
 * the "city" extra and sends two cloud requests. The province response replaces the list and
 * highlights the province that contains the current city. Tapping a province builds a city adapter
 * from that province's own city list and flips to page 1. Tapping a city returns it under "city"
 * with RESULT_OK, and back either flips to page 0 or cancels.
 */
package com.zennovan.liuying;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.CityAdapter;
import com.zennovan.adapter.ProvinceAdapter;
import com.zennovan.api.user.CityPojo;
import com.zennovan.api.user.ProvincePojo;
import com.zennovan.app.ActivityParent;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
display Province and City lists requested from the cloud

if user selected a province, perform the following:
- track what the user selected
- move to the next section, show cities.
- show the select city message
if back is clicked:
- in the city section, move to previous section, province
- otherwise, cancel and finish the activity
- default section is province
if a city is selected:
- return it as the result and finish the activity

 */
public class ActivityLocation extends ActivityParent {

    @InjectView(R.id.iv_head_left)
    ImageView ivHeadLeft;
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
    @InjectView(R.id.lv_province)
    ListView  lvProvince;
    @InjectView(R.id.lv_city)
    ListView  lvCity;
    @InjectView(R.id.viewFlipper)
    ViewFlipper viewFlipper;
    @InjectView(R.id.tv_message)
    TextView  tvMessage;

    private ArrayList<CityPojo>     cities    = new ArrayList<>();
    /**
     * Starts empty so the placeholder adapter in onCreate has a list to bind before the response
     * arrives. The response then replaces the reference.
     */
    private ArrayList<ProvincePojo> provinces = new ArrayList<>();

    private CityAdapter     cityAdapter;
    private ProvinceAdapter provinceAdapter;

    /**
     * Holds the current city id as a decimal string, with "-1" for none. It is parsed with
     * Integer.valueOf wherever it is used, and it is overwritten when a city is tapped.
     */
    private String originalId;
    // Volley
    private String TAG = "ActivityLocation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before ButterKnife.inject, which looks the views up in it.
        setContentView(R.layout.activity_location);
        // typeface
        TypefaceHelper.typeface(this);
        // butter knife
        ButterKnife.inject(this);

        lvProvince = (ListView) findViewById(R.id.lv_province);
        lvCity = (ListView) findViewById(R.id.lv_city);
        tvHead.setText(R.string.select_location);

        // Get city ID
        Intent intent = getIntent();
        // A missing "city" key gives "-1", and the literal string "null" is mapped to "-1" as
        // well. With "-1", no province or city is highlighted.
        originalId = intent.getExtras().getString("city", "-1");
        if (originalId.equals("null")) {
            originalId = "-1";
        }

        // ****** Request cities from cloud ******
        new CityPojo().getCities(TAG, new Response.Listener<List<CityPojo>>() {
            @Override
            public void onResponse(List<CityPojo> response) {
                cities = (ArrayList<CityPojo>) response;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                UIHelper.toastMessage(ActivityLocation.this, R.string.unknown_error_msg);
            }
        });

        // ****** Request province & cities from cloud ******
        new ProvincePojo().getProvincesCities(TAG, new Response.Listener<List<ProvincePojo>>() {
            @Override
            public void onResponse(List<ProvincePojo> response) {
                provinces = (ArrayList<ProvincePojo>) response;

                // -1 means no highlighted row. The search runs only for a non-negative id: with
                // originalId "25" and city 25 in the third province, provIndex becomes 2.
                int provIndex = -1;
                if (Integer.valueOf(originalId) > -1) {
                    provIndex = getProvinceIndexFromCityId(Integer.valueOf(originalId), provinces);
                }
                // Set province adapter
                provinceAdapter = new ProvinceAdapter(ActivityLocation.this, provinces, provIndex);
                lvProvince.setAdapter(provinceAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                UIHelper.toastMessage(ActivityLocation.this, R.string.unknown_error_msg);
            }
        });

        // Set province adapter
        provinceAdapter = new ProvinceAdapter(ActivityLocation.this, provinces, -1);
        lvProvince.setAdapter(provinceAdapter);

        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the provinces field, which is the same list the current
                // adapter was built on.
                buildCityList(provinces.get(position));
                provinceAdapter.setSelected(position);
                provinceAdapter.notifyDataSetChanged();

                // Flips only from page 0, so the city page is shown after the list is rebuilt.
                if (viewFlipper.getDisplayedChild() == 0) {
                    showNext();
                }
            }
        });
    }

    /**
     * Returns the index of the first province whose cities contain cityId. It returns -1 when no
     * province holds that id or the list is empty.
     */
    private int getProvinceIndexFromCityId(int cityId, ArrayList<ProvincePojo> provinces) {
        for (ProvincePojo province : provinces) {
            for (CityPojo city : province.cities) {
                if (city.id == cityId) {
                    return provinces.indexOf(province);
                }
            }
        }
        return -1;
    }

    /**
     * Called with one province's cities, so it returns -1 when the current city belongs to another
     * province, and no city row is then highlighted.
     */
    private int getCityIndexfromCityId(int cityId, ArrayList<CityPojo> cities) {
        for (CityPojo city : cities) {
            if (city.id == cityId) {
                return cities.indexOf(city);
            }
        }
        return -1;
    }

    private void buildCityList(ProvincePojo province) {
        cityAdapter = new CityAdapter(ActivityLocation.this, (ArrayList<CityPojo>) province.cities, getCityIndexfromCityId(Integer.valueOf(originalId), (ArrayList<CityPojo>) province.cities));
        lvCity.setAdapter(cityAdapter);
        // Replaces the listener set by any earlier province tap. The item is read from
        // cityAdapter, which is the adapter just built for this province.
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setSelected(position);
                cityAdapter.notifyDataSetChanged();
                originalId = "" + cityAdapter.getItem(position).id;

                Intent intent = new Intent();
                Bundle b = new Bundle();
                // The chosen city goes into the result Bundle through putSerializable, so CityPojo
                // has to be Serializable.
                b.putSerializable("city", cityAdapter.getItem(position));
                intent.putExtras(b);
                ActivityLocation.this.setResult(RESULT_OK, intent);

                ActivityLocation.this.finish();
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onBackClicked() {
        // Page 1 is the city list, so back there returns to the provinces without finishing.
        if (viewFlipper.getDisplayedChild() == 1) {
            showPrevious();
        } else {
            ActivityLocation.this.setResult(RESULT_CANCELED);
            ActivityLocation.this.finish();
        }
    }

    private void showNext() {
        // The animations are set before every flip, so forward moves slide left and backward moves
        // slide right.
        viewFlipper.setInAnimation(this, R.anim.slide_left_in);
        viewFlipper.setOutAnimation(this, R.anim.slide_left_out);
        viewFlipper.showNext();
        // The prompt changes only when the flip actually lands on the city page.
        if (viewFlipper.getDisplayedChild() == 1) {
            tvMessage.setText(R.string.select_city);
        }
    }

    private void showPrevious() {
        viewFlipper.setInAnimation(this, R.anim.slide_right_in);
        viewFlipper.setOutAnimation(this, R.anim.slide_right_out);
        viewFlipper.showPrevious();
        // Restores the province prompt when returning to page 0.
        if (viewFlipper.getDisplayedChild() == 0) {
            tvMessage.setText(R.string.select_province);
        }
    }
}
