/*
 * Builds a favorite entry filled only with random values from RandomFieldGenerator: two image
 * resource ids, a name, a date string, and a title and description of random length.
 */
package com.zennovan.models;

import com.zennovan.Utils.RandomFieldGenerator;

public class FavoriteTest {

    public String name;
    public String date;
    public String title;
    public String desc;
    public int faceRes;
    public int picRes;

    public static FavoriteTest genFav() {
        FavoriteTest fav = new FavoriteTest();

        fav.faceRes = RandomFieldGenerator.randomResImage();
        fav.picRes = RandomFieldGenerator.randomResImage();
        fav.name = RandomFieldGenerator.randomName();
        fav.date = RandomFieldGenerator.randomStringDate();
        // The title and description lengths are themselves random, between 5 and 15 and between 5
        // and 40; randomInteger decides whether the bounds are inclusive.
        fav.title = RandomFieldGenerator.randomText(RandomFieldGenerator
                .randomInteger(5, 15));
        fav.desc = RandomFieldGenerator.randomText(RandomFieldGenerator
                .randomInteger(5, 40));

        return fav;
    }

}
