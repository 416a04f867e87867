/*
 * Preference keys for stored user details, login state, the FCM token and its last update, and app
 * flags.
 */
package com.app.Immerch.constant;

public interface SharedPrefConstant {
    String USER_DETAIL = "user_details";
    String IS_LOGIN = "is_login";
    String isFirstTimeLogin = "is_first_time_login";
    String FCM_TOKEN = "fire_base_token";
    String DATE_LAST_TOKEN_UPDATE = "date_last_token_update";
    String HAS_FACE = "has_face";
    String AR_APP_INFO = "ar_app_info";


}
