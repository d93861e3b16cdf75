/* Stand-in for the Google+ part of Google Play services (see com.google.android.gms.plus.Plus): the local account's person. */
package com.google.android.gms.plus.model.people;

public class Person {
    public static final int GENDER_OTHER = 2;

    private final String id;
    private final String displayName;

    public Person(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUrl() {
        return "content://plus.local/people/" + id;
    }

    /**
     * Always GENDER_OTHER, whatever the account, while the real person reports the profile's
     * gender.
     */
    public int getGender() {
        return GENDER_OTHER;
    }

    public Image getImage() {
        return new Image("content://plus.local/people/" + id + "/photo");
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
