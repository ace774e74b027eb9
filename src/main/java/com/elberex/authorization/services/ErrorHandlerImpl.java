/*
 * Turns numeric error codes into localized messages from the app's string resources.
 * getStringForErrorWithContext is the public entry: it resolves three codes itself and hands every
 * other code to the private getStringForError table, which returns null for codes it doesn't know.
 * That null is replaced by the generic internal-server-error text, so an unknown code still gets a
 * message.
 */
package com.elberex.authorization.services;

import android.content.Context;

import com.elberex.authorization.ErrorHandler;
import com.elberex.authorization.R;

public class ErrorHandlerImpl implements ErrorHandler {
    /**
     * Every lookup calls getString on this context at call time, so messages follow the resources
     * and locale of whichever context was passed in.
     */
    private final Context context;

    public ErrorHandlerImpl(Context context) {
        this.context = context;
    }

    /**
     * Shared code table; null marks an unmapped code and matters only to
     * getStringForErrorWithContext, which replaces it with the generic text.
     */
    private String getStringForError(int errorCode) {
        // Case labels are matched by value, so their order, with 40025 between 3013 and 4004 and
        // the 1000 to 3012 group placed last, has no effect on the result.
        switch (errorCode) {
            case 3004:
                return context.getString(R.string.auth_logopass_incorrect_3004_error);
            case 3005:
                return context.getString(R.string.auth_wrong_logopass_error_alert_text);
            case 3013:
                return context.getString(R.string.common_your_account_is_blocked_error_text);
            case 40025:
                return context.getString(R.string.auth_license_load_error_text);
            case 4004:
                return context.getString(R.string.auth_verification_code_expired_4004_error);
            case 4005:
                return context.getString(R.string.auth_verification_code_incorrect_4005_error);
            case 4006:
                return context.getString(R.string.auth_resend_code_incorrect_4006_error);
            case 5001:
                return context.getString(R.string.auth_phone_incorrect_5001_error);
            case 5002:
                return context.getString(R.string.auth_email_incorrect_5002_error);
            case 5003:
                return context.getString(R.string.auth_verification_phone_not_found_5003_error);
            case 5004:
                return context.getString(R.string.auth_verification_email_not_found_5004_error);
            case 5005:
                return context.getString(R.string.auth_recover_code_incorrect_5005_error);
            case 5006:
                return context.getString(R.string.auth_recover_passwords_no_match_5006_error);
            case 5007:
                return context.getString(R.string.auth_recover_code_incorrect_5007_error);
            case 5008:
                return context.getString(R.string.auth_recover_code_limit_5008_error);
            // The 50001 to 50017 run skips 50008 and 50009; those two fall to default and come
            // back as null.
            case 50001:
                return context.getString(R.string.common_internet_connect_error_alert_text);
            case 50002:
                return context.getString(R.string.auth_recover_logopass_error_alert_text);
            case 50003:
                return context.getString(R.string.auth_phone_shldnot_empty_hint_text);
            case 50004:
                return context.getString(R.string.auth_email_shldnot_empty_hint_text);
            case 50005:
                return context.getString(R.string.auth_conf_code_shldnot_empty_hint_text);
            case 50006:
                return context.getString(R.string.auth_code_send_to_email_hint_text);
            case 50007:
                return context.getString(R.string.auth_code_send_to_phone_hint_text);
            case 50010:
                return context.getString(R.string.auth_region_city_shldnot_empty_hint_text);
            case 50011:
                return context.getString(R.string.auth_region_incorrect_field_hint_text);
            case 50012:
                return context.getString(R.string.auth_city_incorrect_field_hint_text);
            case 50013:
                return context.getString(R.string.auth_error_load_regions);
            case 50014:
                return context.getString(R.string.auth_login_shldnot_empty_hint_text);
            case 50015:
                return context.getString(R.string.auth_pass_shldnot_empty_hint_text);
            case 50016:
                return context.getString(R.string.auth_instructs_send_email_alert_text);
            case 50017:
                return context.getString(R.string.auth_instructs_send_phone_alert_text);
            case 1000:
                return context.getString(R.string.common_maintenance_1000_error);
            case 2002:
                return context.getString(R.string.common_company_unavailable_2002_error);
            case 2004:
                return context.getString(R.string.common_password_incorrect_format_2004_error);
            case 2005:
                return context.getString(R.string.common_pass_same_previous_2005_error);
            case 2006:
                return context.getString(R.string.common_pass_as_login_2006_error);
            case 2007:
                return context.getString(R.string.auth_login_in_use_error);
            case 3002:
                return context.getString(R.string.common_user_not_found_3002_error);
            case 3012:
                return context.getString(R.string.auth_company_id_incorrect_3012_error);
            // Returning null here rather than a generic text leaves the choice of fallback to the
            // caller.
            default:
                return null;
        }
    }

    /**
     * Traced: 4007 returns from the first switch; 3004 reaches default and gets
     * auth_logopass_incorrect_3004_error from the table; 99999 gets null from the table and then
     * the internal-server-error text.
     */
    @Override
    public String getStringForErrorWithContext(int errorCode, Object data, int code) {
        // Codes 1007, 4007 and 4008 are absent from getStringForError, so only this method maps
        // them.
        switch (errorCode) {
            case 1007:
                return context.getString(R.string.common_input_data_validation_1007_error);
            case 4007:
                return context.getString(R.string.auth_verification_phone_is_exist_4007_error);
            case 4008:
                return context.getString(R.string.auth_verification_email_is_exist_4008_error);
            default:
                String error = getStringForError(errorCode);
                // Without this replacement, codes absent from both switches would reach callers as
                // null.
                if (error == null) error = context.getString(R.string.common_internal_server_error_alert_text);
                return error;
        }
    }
}
