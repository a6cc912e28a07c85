/*
 * Gson model of the reply that carries the statements and the health declaration questions, and of
 * the answered question the app sends back. Gson fills status and result from the keys named in
 * @SerializedName, and each nested class maps one JSON object. HealthDeclarationQuestion holds the
 * server's fields plus the user's answer and checked state, which are transient so Gson neither
 * reads nor writes them. HealthDeclarationQuestionWithAnswersList carries the server fields
 * together with the answer in one object that is serialized whole.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * GDPR and health declaration statements with the health declaration questions.
 */
public class ResponseGetHealthDecQuestions implements Serializable {

    /**
     * Filled from the "Status" key; stays null when the JSON has no such key.
     */
    @Expose
    @SerializedName("Status")
    public ResponseRestful status;

    /**
     * Filled from the "Result" key; both lists inside stay null, not empty, when their keys are
     * missing.
     */
    @Expose
    @SerializedName("Result")
    public Result result;

    public static class Result implements Serializable {

        @Expose
        @SerializedName("Statements")
        public ArrayList<Statement> statements;

        @Expose
        @SerializedName("HealthDeclarationQuestions")
        public ArrayList<HealthDeclarationQuestion> healthDeclarationQuestions;
    }

    /**
     * A statement text; statementCode is one of the Constants.STATEMENT_ codes.
     */
    public static class Statement implements Serializable {

        @Expose
        @SerializedName("StatementCode")
        public String statementCode;

        @Expose
        @SerializedName("Statement")
        public String statement;
    }

    /**
     * A question as the server sends it. The answer and checked state are the user's, kept only on
     * the client.
     */
    public static class HealthDeclarationQuestion implements Serializable {

        /**
         * An int, so a reply without QuestionId reads as 0 rather than null.
         */
        @Expose
        @SerializedName("QuestionId")
        public int questionId;

        @Expose
        @SerializedName("QuestionCode")
        public String questionCode;

        @Expose
        @SerializedName("Question")
        public String question;

        @Expose
        @SerializedName("ActiveStatus")
        public String activeStatus;

        /**
         * transient keeps Gson and Java serialization from carrying these two fields, so a
         * question read back from JSON or from a serialized copy starts with answer null and
         * checked false.
         */
        private transient String answer;

        private transient boolean checked;

        public String getQuestion() {
            return question;
        }

        public String getActiveStatus() {
            return activeStatus;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * An answered question, sent to the server as JSON text with the clock-in.
     */
    public static class HealthDeclarationQuestionWithAnswersList implements Serializable {

        @Expose
        @SerializedName("Question")
        public String question;

        @Expose
        @SerializedName("QuestionCode")
        public String questionCode;

        @Expose
        @SerializedName("QuestionId")
        public int questionId;

        @Expose
        @SerializedName("ActiveStatus")
        public String activeStatus;

        @Expose
        @SerializedName("Answer")
        public String answer;

        /**
         * Takes every field by position; question and questionCode are both Strings, so swapping
         * them compiles without complaint, and callers must keep this order.
         */
        public HealthDeclarationQuestionWithAnswersList(String question, String questionCode, int questionId, String activeStatus, String answer) {
            this.question = question;
            this.questionCode = questionCode;
            this.questionId = questionId;
            this.activeStatus = activeStatus;
            this.answer = answer;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
