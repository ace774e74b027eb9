package com.elberex.learn.utils;

/**
 * Shared constants for the learn module.
 */
public class LearnConstants {

    //Id модуля
    public static final int MODULE_ID = 43783;

    /**
     * Сколько секунд ждать перед переходом к следующему разделу после того, как
     * пользователь просмотрел %% от модуля
     */
    public static final int SECONDS_TO_OPEN_NEXT_SECTION = 1;

    /**
     * В процентах
     */
    public static final int PERCENT_TO_OPEN_NEXT_SECTION = 95;

    /**
     * Флаг первого обучающего видео
     */
    public static final String FIRST_TRAINING_VIDEO = "FIRST_TRAINING_VIDEO";
}
