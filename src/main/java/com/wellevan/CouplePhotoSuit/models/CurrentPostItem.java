/*
 * Holds a response with a status, a message and a list of post entries, all in public fields that
 * are read and written directly.
 */
package com.wellevan.CouplePhotoSuit.models;

import java.util.ArrayList;

public class CurrentPostItem {

    public String status = "";
    public String message = "";
    public ArrayList<Content> content = new ArrayList<Content>();

    /**
     * Content is not static, so creating one needs an enclosing CurrentPostItem instance.
     */
    public class Content {
        public String id;
        public String package_name;
        public String photo;
        public String date;

        public String post_id;
        public String user_photo;
        public String email;
        public String user_name;

    }

}
