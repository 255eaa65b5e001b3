/*
 * Builds request bodies for the REST services. Login, registration, profile editing and password
 * change get plain string maps. An advert gets a multipart part map. Keys come from Field, and
 * each call returns a new HashMap for the caller to use.
 */
package com.seldetix.freeadverts.uzb.rest;

import com.example.woolf.gallery.models.Image;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Params {

    /**
     * MIME types used when values are wrapped as OkHttp RequestBody parts.
     */
    private static final String TEXT = "text/plain";
    private static final String IMAGE = "image/png";

    public static HashMap<String, String> getLoginParams(String username, String password) {
        HashMap<String, String> body = new HashMap<>(2);
        body.put(Field.USERNAME, username);
        body.put(Field.PASSWORD, password);
        return body;
    }

    public static HashMap<String, String> getRegistrationParams(String firstName,
                                                                String lastName,
                                                                String email,
                                                                String password) {
        HashMap<String, String> body = new HashMap<>(4);
        body.put(Field.FIRST_NAME, firstName);
        body.put(Field.LAST_NAME, lastName);
        body.put(Field.EMAIL, email);
        body.put(Field.PASSWORD, password);
        return body;
    }

    public static HashMap<String, String> getEditingParams(String firstName,
                                                           String lastName,
                                                           String email) {
        HashMap<String, String> body = new HashMap<>(3);
        body.put(Field.FIRST_NAME, firstName);
        body.put(Field.LAST_NAME, lastName);
        body.put(Field.EMAIL, email);
        return body;
    }

    public static HashMap<String, String> getPasswordParams(String oldPassword, String newPassword) {
        HashMap<String, String> body = new HashMap<>(2);
        body.put(Field.OLD, oldPassword);
        body.put(Field.NEW, newPassword);
        return body;
    }

    public static HashMap<String, RequestBody> getAddAdvertParams(String title,
                                                                  String description,
                                                                  String name,
                                                                  String email,
                                                                  String phone,
                                                                  String address,
                                                                  int category,
                                                                  int location,
                                                                  String price,
                                                                  ArrayList<Image> images,
                                                                  ArrayList<Image> removed_images) {
        // The capacity of 24 is only a starting size. The map holds up to 9 text fields plus one
        // entry per uploaded or removed image, and grows past 24 if needed.
        HashMap<String, RequestBody> body = new HashMap<>(24);

        // Title, description, name, email and phone are added unconditionally, unlike address and
        // price below, which are left out when null.
        body.put(Field.PUBLICATION_TITLE, RequestBody.create(MediaType.parse(TEXT), title));
        body.put(Field.PUBLICATION_DESCRIPTION, RequestBody.create(MediaType.parse(TEXT), description));
        body.put(Field.PUBLICATION_NAME, RequestBody.create(MediaType.parse(TEXT), name));
        body.put(Field.PUBLICATION_EMAIL, RequestBody.create(MediaType.parse(TEXT), email));
        body.put(Field.PUBLICATION_PHONE, RequestBody.create(MediaType.parse(TEXT), phone));
        if(address != null) {
            body.put(Field.PUBLICATION_ADDRESS, RequestBody.create(MediaType.parse(TEXT), address));
        }
        // Numeric ids are sent as decimal text, so category 12 becomes "12".
        body.put(Field.PUBLICATION_CATEGORY, RequestBody.create(MediaType.parse(TEXT), String.valueOf(category)));
        body.put(Field.PUBLICATION_LOCATION, RequestBody.create(MediaType.parse(TEXT), String.valueOf(location)));
        if(price != null) {
            body.put(Field.PUBLICATION_PRICE, RequestBody.create(MediaType.parse(TEXT), price));
        }
        if (images != null && !images.isEmpty()) {
            for (int i = 0; i < images.size(); i++) {
                Image image = images.get(i);
                // Only images whose getType() returns 0 become file parts. Skipped images still
                // use up an index, so types [0, 1, 0] produce parts numbered 0 and 2.
                if(image.getType() == 0) {
                    // The index fills both placeholders in the template, giving both the part name
                    // and the file name i.png.
                    body.put(String.format(Field.PUBLICATION_IMAGES, i, i),
                            RequestBody.create(MediaType.parse(IMAGE), new File(images.get(i).getPath())));
                }
            }
        }
        // Removed images are sent as text parts holding each image's path, numbered 0 to n-1 in
        // list order whatever their type.
        if(removed_images != null && !removed_images.isEmpty()){
            for (int i = 0; i < removed_images.size(); i++) {
                body.put(String.format(Field.REMOVED_IMAGES, i),
                        RequestBody.create(MediaType.parse(TEXT), removed_images.get(i).getPath()));
            }
        }
        return body;
    }
}
