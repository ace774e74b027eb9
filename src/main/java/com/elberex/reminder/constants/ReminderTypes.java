/*
 * Converts reminder type codes to and from their string names; any name or code without a case
 * falls back to 0 or NAME_UNKNOWN.
 */
package com.elberex.reminder.constants;

public class ReminderTypes {
    public static final String NAME_UNKNOWN = "Unknown";

    public static final int TYPE_NOT_USING_APP              = 2210;

    public static final int TYPE_CHECK_NOTIFICATION_CONFIG  = 2200;
    public static final int TYPE_FULL_SYNC                  = 2201;

    /**
     * Only "not_using_app" is recognized, giving 2210; any other name gives 0, and a null name
     * throws NullPointerException because a switch on a String dereferences it.
     */
    public static int getTypeForString(String typeName){
        switch (typeName){
            case "not_using_app":
                return TYPE_NOT_USING_APP;
            default:
                return 0;
        }
    }

    /**
     * Names the twelve content codes ReminderThread listens for, for example 2241 gives
     * can_improve_test_statistics; the codes 2200, 2201 and 2210, like any other unlisted value,
     * give NAME_UNKNOWN.
     */
    public static String getTypeNameFrom(int typeCode){
        switch (typeCode){
            case 2220:
                return "new_training";
            case 2221:
                return "can_improve_training_statistics";
            case 2222:
                return "training_not_completed";
            case 2223:
                return "training_final_test_not_yet_passed";

            case 2230:
                return "new_material";
            case 2231:
                return "can_improve_material_statistics";

            case 2250:
                return "new_interview";
            case 2240:
                return "new_test";
            case 2241:
                return "can_improve_test_statistics";

            case 2260:
                return "new_info";

            case 2263:
                return "new_info_catalog_material";

            case 2262:
                return "new_info_html_catalog";

            default:
                return ReminderTypes.NAME_UNKNOWN;
        }
    }
}
