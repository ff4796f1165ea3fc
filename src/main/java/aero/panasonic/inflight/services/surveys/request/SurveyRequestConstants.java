/*
 * Holds the JSON keys, query-string punctuation and question-type strings shared by the survey
 * request classes in this package.
 */
package aero.panasonic.inflight.services.surveys.request;

public class SurveyRequestConstants {

    /**
     * Lower-cased from the literal when the class is initialized, not written out in lower case.
     */
    public static final String SURVEY_ID = "SURVEY_ID".toLowerCase();
        public static final String ERROR = "error";
        public static final String COMPLETED = "completed";
        public static final String DATA = "data";
        public static final String INDEX = "current_index";


    /**
     * Protected, so classes in this package can use them. The path builders combine them as
     * path?key=value&key=value, with PARAM_COMMA between values of one key.
     */
    protected static final String PARAM_DELIMITER = "?";
    protected static final String PARAM_SEAPRATOR = "=";
    protected static final String PARAM_COMMA = ",";
    protected static final String PARAM_COMBINE = "&";

    /**
     * Question-type identifiers, kept as string values.
     */
    public static final class QuestionType {
        public static final String MCQ = "mcq";
        public static final String MCQ_OTHER = "mcqOther";
        public static final String MCQ_MANY = "mcqMany";
        public static final String MCQ_OTHER_MANY = "mcqOtherMany";
        public static final String FREE_TEXT = "freeTextResponse";
        public static final String LIKERT = "likertScale";
        public static final String ORDINAL = "ordinalResponse";
        public static final String SEMANTIC_DEFFERENTIAL = "semanticDifferential";
    }
}
