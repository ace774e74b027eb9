package com.elberex.core.services;

/**
 * Numeric error codes grouped by range: 1xxx request, 2xxx user and company, 3xxx auth, 4xxx
 * verification and access codes, 5xxx recovery and content, 7xxx shop, 8xxx badges and managers,
 * 9xxx events, 13xxx team. Values of 50001 and above, and -1, are used for client-side errors.
 */
public class ErrorCodes {
    /**
     * Режим обслуживания сервера
     */
    public static final int MAINTENANCE = 1000;
    /**
     * Неправильный формат запроса
     */
    public static final int REQUEST_FORMAT = 1001;
    /**
     * Некорректные данные
     */
    public static final int REQUEST_INCORRECT_DATA = 1002;
    /**
     * ErrorChecker gives this code no event of its own; it reaches callers only as an
     * UpdateException without retry.
     */
    public static final int REQUEST_SERVER_ERROR = 1003;
    /**
     * Пустой запрос
     */
    public static final int REQUEST_EMPTY_QUERY_GIVEN = 1004;
    /**
     * Модуль не найден
     */
    public static final int REQUEST_MODULE_UNAVAILABLE = 1006;
    /**
     * Секция модуля не найдена
     */
    public static final int REQUEST_MODULE_SECTION_UNAVAILABLE = 1008;
    /**
     * Лицензионное соглашение не принято
     */
    public static final int AUTH_LICENSE_DISAGREE = 3001;
    /**
     * Неверный логин или пароль
     */
    public static final int AUTH_INVALID_CREDENTIAL = 3000;
    /**
     * Not handled by ErrorChecker, so it surfaces only through the UpdateException code.
     */
    public static final int AUTH_INVALID_CLIENT = 3007;
    /**
     * Неверный токен
     */
    public static final int AUTH_TOKEN_INVALID = 3009;
    /**
     * Пользователь не верифицирован
     */
    public static final int AUTH_NOT_VERIFIED = 3010;
    /**
     * Компания отключена
     */
    public static final int COMPANY_DISABLED = 2002;
    /**
     * Пользватель не является менеджером
     */
    public static final int USER_IS_NOT_A_MANAGER = 2003;
    /**
     * Не заполнено обязательное поле
     */
    public static final int VERIFICATION_ERROR_INFO = 40020;
    /**
     * Не удалось отправить код на номер телефона
     */
    public static final int VERIFICATION_ERROR_PHONE = 40021;
    /**
     * Не удалось отправить код на email
     */
    public static final int VERIFICATION_ERROR_EMAIL = 40023;
    /**
     * Не удалось отправить код на телефон или email
     */
    public static final int VERIFICATION_ERROR_RESTORE = 40024;
    /**
     * Код подтверждения неверный
     */
    public static final int VERIFICATION_ERROR_CODE = 40026;
/**
 *
 *  PASSWORD RECOVERY
 *
 */

    /**
     * Проверьте правильность телефона
     */
    public static final int PASSWORD_RECOVERY_INVALID_PHONE = 5001;

    /**
     * Проверьте правильность email
     */
    public static final int PASSWORD_RECOVERY_INVALID_EMAIL = 5002;

    /**
     * Не получен email для восстановления пароля
     */
    public static final int PASSWORD_RECOVERY_EMAIL_NOT_FOUND = 5004;

    /**
     * Не получен телефон для восстановления паоля
     */
    public static final int PASSWORD_RECOVERY_PHONE_NOT_FOUND = 5003;
    /**
     * Код подтверждения неверный
     */
    public static final int PASSWORD_RECOVERY_WRONG_RECOVERY_CODE = 5005;

    /**
     * Пароли не совпадают
     */
    public static final int PASSWORD_RECOVERY_PASSWORDS_DO_NOT_MATCHES = 5006;

    /**
     * Не удалось отправить код для восстановления пароля
     */
    public static final int PASSWORD_RECOVERY_SEND_CODE_ERROR = 5007;

    /**
     * Вы превысили количество попыток получения кода, попробуйте позже
     */
    public static final int PASSWORD_RECOVERY_EXCEEDED_ATTEMPTS_ERROR = 5008;




    /**
     *
     * ERRORS
     *
     */
    /**
     * Ошибка в интернет соединении
     */
    public static final int ERROR_NETWORK = 50001;
    /**
     * Ошибка доступа к серверу восстановления данных
     */
    public static final int ERROR_RESTORE = 50002;

    /**
     * Не заполнено поле Телефон
     */
    public static final int EMPTY_PHONE_FIELD = 50003;

    /**
     * Не заполнено поле Email
     */
    public static final int EMPTY_EMAIL_FIELD = 50004;

    /**
     * Не введен код подтверждения
     */
    public static final int EMPTY_CODE = 50005;

    /**
     * Код подтверждения отправлен по Email
     */
    public static final int CODE_SENT_BY_EMAIL = 50006;
    /**
     * Код подтверждения отправлен по SMS
     */
    public static final int CODE_SENT_BY_SMS = 50007;
    /**
     * Ошибка данных верификации
     */
    public static final int CODE_SETTINGS_ERROR = -1;

    /**
     * Ошибка загрузки лицензионного соглашения
     */
    public static final int ERROR_LOADING_LICENSE = 40025;

    /**
     * Данные восстановлены, войдите с использованием логина и пароля на указанный Email
     */
    public static final int RESTORE_DONE_BY_EMAIL = 50016;

    /**
     * Данные восстановлены, войдите с использованием логина и пароля на указанный телефон
     */
    public static final int RESTORE_DONE_BY_PHONE = 50017;

    /**
     * Не удалось загрузить валидные регионы
     */
    public static final int ERROR_REGIONS = 50013;

    /**
     * Логин не может быть пустым
     */
    public static final int ERROR_LOGIN_EMPTY = 50014;

    /**
     * Пароль не может быть пустым
     */
    public static final int ERROR_PASSWORD_EMPTY = 50015;

    /**
     * Регион не корректен
     */
    public static final int INCORRECT_REGION = 50011;

    /**
     * Город не корректен
     */
    public static final int INCORRECT_CITY = 50012;
    /**
     * Все поля должны быть заполнены
     */
    public static final int ALL_FIELDS_SHOULD_BE_FILLED = 50010;
    /**
     * Codes below have no comments; names are the only description of their meaning.
     */
    public static final int GLOSSARY_NOT_FOUND_FILE = 2001;

    /**
     * Values here are not in numeric order; check for clashes before adding a code.
     */
    public static final int AUTH_WRONG_EMAIL_OR_PASSWORD = 3005;
    public static final int AUTH_WRONG_LOGIN_OR_PASSWORD = 3004;
    public static final int REQUEST_VALIDATION_ERROR = 1007;
    /**
     * Unlike AUTH_TOKEN_INVALID, blocked or expired sessions do not trigger Logout in
     * ErrorChecker.
     */
    public static final int AUTH_USER_BLOCKED = 3013;
    public static final int AUTH_NO_LOGIN_OR_EMAIL_OR_PHONE = 3008;
    public static final int AUTH_WRONG_COMPANY_ID = 3012;
    public static final int AUTH_WRONG_PHONE_OR_PASSWORD = 3011;
    public static final int AUTH_INVALID_REQUEST = 3006;
    public static final int USER_PASSWORD_MATCHES_LOGIN_OR_EMAIL = 2006;
    public static final int AUTH_USER_NOT_FOUND = 3002;
    /**
     * Not in ErrorChecker's logout group, so an expired token is reported as a plain non-retryable
     * UpdateException.
     */
    public static final int AUTH_TOKEN_EXPIRED = 3003;
    public static final int VERIFICATION_VERIFIED = 4003;
    public static final int VERIFICATION_WRONG_STEP = 4002;
    public static final int VERIFICATION_INCORRECT_DATA = 4001;
    public static final int VERIFICATION_RESEND_ERROR = 4006;
    public static final int VERIFICATION_INVALID_CODE = 4005;
    public static final int VERIFICATION_CODE_EXPIRED = 4004;
    public static final int USER_LOGIN_ALREADY_EXIST = 2007;
    public static final int VERIFICATION_EMAIL_EXIST = 4008;
    public static final int VERIFICATION_PHONE_EXIST = 4007;

    //events
    public static final int EVENT_MAXIMUM_USERS = 9000;
    public static final int EVENT_USER_ALREADY_IN_EVENT = 9001;
    public static final int EVENT_REGISTER_IS_ENDED = 9002;
    public static final int EVENT_USER_NOT_IN_EVENT = 9003;
    //shop
    public static final int PRODUCT_NOT_AVAILABLE = 7001;
    public static final int NO_MORE_PRODUCTS = 7002;
    public static final int NO_MORE_POINTS = 7003;
    public static final int SHOP_ORDER_IS_ARCHIVED = 7005;
    public static final int SHOP_ORDER_CAN_NOT_REJECTED = 7006;


    //trainings
    public static final int TRAINING_TIMESTAMP_ERROR = 5101;
    public static final int TRAINING_VALIDATION_ERROR = 5102;
    public static final int TRAINING_NOT_AVAILABLE = 5103;
    public static final int TRAINING_NOT_COMPLETED = 5104;
    public static final int TRAINING_TEST_TURN_ALREADY_SAVED = 5105;
    public static final int TRAINING_NOT_FOUND = 5106;
    public static final int TRAINING_TEST_ALREADY_COMPLETED = 5107;
    public static final int TRAINING_TEST_LIMIT_TURNS = 5108;

    //material
    public static final int MATERIAL_IS_UNAVAILABLE = 5301;
    public static final int MATERIAL_IS_ALREADY_VIEW = 5302;

    //remote interviews
    public static final int INTERVIEW_DETAILS_NOT_ACCESSIBLE = 5410;

    //info manager
    public static final int USER_NOT_BELONGS_TO_MANAGER = 8000;

    /**
     * Values 13003 and 13004 each fire their own event in ErrorChecker and disable retry.
     */
    public static final int MY_TEAM_USER_IS_NOT_MANAGER = 13003;
    public static final int MY_TEAM_USER_DOES_NOT_HAVE_INFERIOR = 13004;

    public static final int USER_INVALID_PASSWORD = 2004;
    public static final int USER_PASSWORD_IS_NOT_NEW = 2005;



    public static final int BADGE_NOT_AVAILABLE_TO_AWARD = 8001;

    public static final int BADGET_NOT_AVAILABLE_TO_USER = 8002;

    public static final int BADGE_LIMIT = 8003;

    public static final int RATING_EMPTY_CONDITIONS = 6001;

    /**
     * ErrorChecker fires AccessCodeNeeded for this code and leaves retry enabled; the wrong-code
     * and no-attempts codes get no event.
     */
    public static final int ACCESS_CODE_NEEDED = 4009;
    public static final int ACCESS_CODE_WRONG = 4010;
    public static final int ACCESS_CODE_NO_ATTEMPTS = 4011;


    /**
     * Constants holder; not meant to be instantiated.
     */
    private ErrorCodes() {
        super();
    }
}
