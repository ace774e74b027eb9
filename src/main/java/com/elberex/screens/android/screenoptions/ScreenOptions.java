package com.elberex.screens.android.screenoptions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Options of the activity while the annotated screen is shown; options left out keep the
 * activity's defaults.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ScreenOptions {

    OptionValue hasActionBar() default OptionValue.DEFAULT;

    OptionValue keepScreenOn() default OptionValue.DEFAULT;

    OptionValue forcePortrait() default OptionValue.DEFAULT;

    OptionValue lockNavigationDrawer() default OptionValue.DEFAULT;
}
