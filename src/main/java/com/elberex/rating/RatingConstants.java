/*
 * Holds the rating module id shared by RatingModule and RatingModuleDescription.
 */
package com.elberex.rating;

public class RatingConstants {

    public static final int MODULE_ID = 43800;
}
