/*
 * Describes a city as an id and a name, and fetches the city list with a GET. The server reply may
 * be a bare array or an object wrapping a "cities" array; both go through parseCities.
 */
package com.zennovan.api.user;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zennovan.api.PojoParent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CityPojo extends PojoParent<CityPojo> {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name = "";

    @Override
    public CityPojo json2pojo(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        return this;
    }

    /**
     * Package-visible so ProvincePojo can reuse it. A null array gives an empty list, and entries
     * that are not JSON objects are skipped.
     */
    static ArrayList<CityPojo> parseCities(JSONArray json) {
        ArrayList<CityPojo> cities = new ArrayList<CityPojo>();
        for (int i = 0; json != null && i < json.length(); i++) {
            JSONObject jo = json.optJSONObject(i);
            if (jo != null) {
                cities.add(new CityPojo().json2pojo(jo));
            }
        }
        return cities;
    }

    /**
     * This is an instance method, so callers create a CityPojo just to start the request. The tag
     * is passed through with the request.
     */
    public void getCities(String tag, Response.Listener<List<CityPojo>> listener, Response.ErrorListener errorListener) {
        fetchAndParseResponse(tag, Request.Method.GET, "https://api.albumapp.example/api/get-cities?", null, null,
                new JsonParser_<List<CityPojo>>() {
                    @Override
                    public List<CityPojo> parseResponse_(JSONArray json) {
                        return parseCities(json);
                    }

                    @Override
                    public List<CityPojo> parseResponse_(JSONObject json) {
                        // The status fields are read before the list is taken from "cities".
                        parseStatus(json);
                        return parseCities(json.optJSONArray("cities"));
                    }
                }, listener, errorListener);
    }
}
