package com.seldetix.freeadverts.uzb.rest.response;

/**
 * Reply of the requests whose callers only look at the status code (logout, password recovery,
 * adding, editing, removing and updating a publication, view count). Nothing of its body is
 * read, so Gson skips it.
 */
public class LogoutResponse {
}
