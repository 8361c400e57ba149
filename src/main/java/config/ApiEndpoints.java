package config;

//URLs of the app's REST server. The base URL is a setting: the system property
//"calvevex.api.url", by default the stand-in server on this machine (stubs/org/calvevex/server).
//Ids are appended straight onto the constants that end in "/".

public final class ApiEndpoints {
    public static String baseUrl;
    // The connectivity probe before each action (ApiRequests.checkConnectivity)
    public static String CONNECTIVITY_URL;
    public static String USER_PROFILE_URL;
    public static String SIGN_UP;
    public static String REGISTER_URL;
    public static String CURRENT_USER_URL;
    public static String USER_URL;
    public static String USER_COURSES_URL;
    public static String COURSE_GOAL_URL;
    // Mala practices: list, add, edit, delete
    public static String MALA_PRACTICES_URL;
    public static String ADD_MALA_PRACTICE_URL;
    public static String UPDATE_MALA_PRACTICE_URL;
    public static String DELETE_MALA_PRACTICE_URL;
    // Timer practices: list, add, edit, delete
    public static String TIMER_PRACTICES_URL;
    public static String ADD_TIMER_PRACTICE_URL;
    public static String UPDATE_TIMER_PRACTICE_URL;
    public static String DELETE_TIMER_PRACTICE_URL;
    // Data protection requests
    public static String DATA_CORRECTION;
    public static String REQUEST_MY_DATA;
    public static String REQUEST_TO_BE_FORGOTTEN;

    static {
        // This runs once at class load. A later setBaseUrl call replaces every URL.
        setBaseUrl(System.getProperty("calvevex.api.url", "http://localhost:8080/api/"));
    }

    // Points every URL at the server under the given base (ending in "/")
    public static void setBaseUrl(String url) {
        // Each URL is the base plus a fixed path. Example: DELETE_MALA_PRACTICE_URL with id 7
        // appended becomes base + "practices/mala/7".
        baseUrl = url;
        CONNECTIVITY_URL = url + "ping";
        USER_PROFILE_URL = url + "users/profile";
        SIGN_UP = url + "users/sign-up";
        REGISTER_URL = url + "users/register";
        CURRENT_USER_URL = url + "users/me";
        USER_URL = url + "users/";
        USER_COURSES_URL = url + "courses/user/";
        COURSE_GOAL_URL = url + "courses/goal";
        // MALA_PRACTICES_URL and ADD_MALA_PRACTICE_URL are equal strings, and so are the two timer
        // ones, so comparing URLs cannot tell list from add.
        MALA_PRACTICES_URL = url + "practices/mala";
        ADD_MALA_PRACTICE_URL = url + "practices/mala";
        UPDATE_MALA_PRACTICE_URL = url + "practices/mala/update";
        DELETE_MALA_PRACTICE_URL = url + "practices/mala/";
        TIMER_PRACTICES_URL = url + "practices/timer";
        ADD_TIMER_PRACTICE_URL = url + "practices/timer";
        UPDATE_TIMER_PRACTICE_URL = url + "practices/timer/update";
        DELETE_TIMER_PRACTICE_URL = url + "practices/timer/";
        DATA_CORRECTION = url + "gdpr/correction";
        REQUEST_MY_DATA = url + "gdpr/my-data";
        REQUEST_TO_BE_FORGOTTEN = url + "gdpr/forget-me";
    }
}
