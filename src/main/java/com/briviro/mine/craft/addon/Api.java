/*
 * Retrofit service with one GET request that fetches the app's initial Data, sending
 * caller-supplied headers.
 */
package com.briviro.mine.craft.addon;

import com.briviro.mine.craft.addon.model.Data;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

public interface Api {
    @GET("/api/v2/initial-request")
    Call<Data> getData(@HeaderMap Map<String, String> headers);
}
