/*
 * Constant names for the HTTP headers and form fields sent to the backend, kept in one place so
 * the services and Params use the same spelling. Some header constants are complete "Name: value"
 * strings, and others are prefixes that get a value appended. Publication keys use bracketed names
 * such as publication[title].
 */
package com.seldetix.freeadverts.uzb.rest;

public class Field {
    /**
     * Used as the App-Type header value. DEBUG_HEADER repeats the same literal instead of
     * referencing this constant.
     */
    public static final String APP_TYPE = "uz";

    //Headers
    public static final String HEADER_APP_MAIN = "App-Type";
    /**
     * This resolves to "App-Type: uz", the whole header as one string.
     */
    public static final String HEADER_APP_TYPE = HEADER_APP_MAIN + ": " + APP_TYPE;
    /**
     * It ends in a space so that appended text stays separated, e.g. HEADER_TOKEN + "abc" is
     * "ApiToken abc".
     */
    public static final String HEADER_TOKEN = "ApiToken ";
    public static final String HEADER_LANGUAGE = "Accept-Language ";
    public static final String HEADER_REQUEST_ID = "RequestId:";


    //Common
    public static final String ID = "id";
    public static final String CATEGORY = "category";
    public static final String LOCATION = "location";
    public static final String MESSAGE = "message";
    public static final String PAGE = "page";

    //Body
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String LAST_NAME = "last_name";
    public static final String FIRST_NAME = "first_name";
    public static final String EMAIL = "email";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String NEW = "new";
    public static final String OLD = "old";

    //Publication
    public static final String PUBLICATION_TITLE = "publication[title]";
    public static final String PUBLICATION_ADDRESS = "publication[address]";
    public static final String PUBLICATION_CATEGORY = "publication[category]";
    public static final String PUBLICATION_NAME = "publication[name]";
    public static final String PUBLICATION_EMAIL = "publication[email]";
    public static final String PUBLICATION_PHONE = "publication[phone]";
    public static final String PUBLICATION_PRICE = "publication[price]";
    public static final String PUBLICATION_LOCATION = "publication[location]";
    public static final String PUBLICATION_DESCRIPTION = "publication[description]";
    /**
     * The format template takes the same index twice. Index 2 gives publication[images][2]";
     * filename="2.png" with the embedded quote closing the part name, so a filename attribute
     * follows in the multipart header.
     */
    public static final String PUBLICATION_IMAGES = "publication[images][%d]\"; filename=\"%d.png\" ";
    /**
     * Takes one index, e.g. removed_images[0] for the first removed image.
     */
    public static final String REMOVED_IMAGES = "removed_images[%d]";

    //DEBUG_HEADER
    public static final String[] DEBUG_HEADER = { "XDEBUG_SESSION : debug",
            "Accept : */*",
            "Cache-Control : no-cache",
            "Cookie : XDEBUG_SESSION=debug",
            "App-Type: " + "uz"};
}
