package aero.panasonic.inflight.services.surveys;

/**
 * Helper class for storing constants for Surveys Service.
 */
public class Constants {

    /**
     * Key for Survey Ids list
     */
    public static final String SURVEYS_IDS = "SURVEY_IDS";
    /**
     * Key for Survey List Request language
     */
    public static final String SURVEY_LANG = "SURVEY_LANG";
    /**
     * Key for Survey Class
     */
    public static final String SURVEY_CLASS = "SURVEY_CLASS";
}
