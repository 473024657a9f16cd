/*
 * Holds one post from the answer in seven String fields, each with a plain getter and setter.
 * Nothing is checked or converted, so date and post_id stay as text.
 */
package com.wellevan.CouplePhotoSuit.models;

/**
 * One row of the getAllPost/ answer.
 */
public class GetAllPost {
    private String photo;
    private String user_photo;
    private String user_name;
    private String package_name;
    private String email;
    /**
     * Kept as the raw string; it is never parsed as a date here.
     */
    private String date;
    /**
     * A string, not a number, so compare it with equals.
     */
    private String post_id;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }
}
