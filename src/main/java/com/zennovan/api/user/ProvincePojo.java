/*
 * Describes a province with its id, name and cities. It fetches every province together with its
 * cities in one GET. Nested "cities" arrays are read through CityPojo.parseCities, and the reply
 * may be a bare array or an object wrapping "provinces".
 */
package com.zennovan.api.user;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zennovan.api.PojoParent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProvincePojo extends PojoParent<ProvincePojo> {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name = "";
    /**
     * Starts as an empty list. json2pojo replaces it, and it stays empty when the JSON has no
     * "cities" array.
     */
    public List<CityPojo> cities = new ArrayList<CityPojo>();

    @Override
    public ProvincePojo json2pojo(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        cities = CityPojo.parseCities(json.optJSONArray("cities"));
        return this;
    }

    /**
     * Skips non-object entries and returns an empty list for a null array.
     */
    private static List<ProvincePojo> parseProvinces(JSONArray json) {
        List<ProvincePojo> provinces = new ArrayList<ProvincePojo>();
        for (int i = 0; json != null && i < json.length(); i++) {
            JSONObject jo = json.optJSONObject(i);
            if (jo != null) {
                provinces.add(new ProvincePojo().json2pojo(jo));
            }
        }
        return provinces;
    }

    /**
     * An instance method, like CityPojo.getCities. Each province in the result already holds its
     * cities, so no second request per province is needed.
     */
    public void getProvincesCities(String tag, Response.Listener<List<ProvincePojo>> listener, Response.ErrorListener errorListener) {
        fetchAndParseResponse(tag, Request.Method.GET, "https://api.albumapp.example/api/get-provinces?", null, null,
                new JsonParser_<List<ProvincePojo>>() {
                    @Override
                    public List<ProvincePojo> parseResponse_(JSONArray json) {
                        return parseProvinces(json);
                    }

                    @Override
                    public List<ProvincePojo> parseResponse_(JSONObject json) {
                        // Reads the status first, then the "provinces" array.
                        parseStatus(json);
                        return parseProvinces(json.optJSONArray("provinces"));
                    }
                }, listener, errorListener);
    }
}
