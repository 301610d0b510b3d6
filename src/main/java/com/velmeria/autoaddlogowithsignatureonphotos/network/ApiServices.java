package com.velmeria.autoaddlogowithsignatureonphotos.network;

import com.velmeria.autoaddlogowithsignatureonphotos.WebService.FontData;
import com.velmeria.autoaddlogowithsignatureonphotos.WebService.GenericArrayResponse;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * This class use for getting information from Webservice
 */
public interface ApiServices {

    // For Getting Font Data
    @POST("/1.0/font.php")
    void getFontData(@Query("font_type") String fontType, Callback<GenericArrayResponse<FontData>> response);
}
