/*
 * Shows a health declaration questionnaire as rows of yes/no radio groups and keeps each answer on
 * the question objects of the list it was given. Selecting a button marks the question checked and
 * stores "Y" or "N". selectAllYes and selectAllNo set the same two fields on every question at
 * once. getAnswersWithQuestionIds then gathers the checked questions, with their codes, ids,
 * status and answers, into a shared result list.
 */
package garvotia.com.curaclockin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CommonUtils;
import garvotia.com.curaclockin.webservice.responseobject.ResponseGetHealthDecQuestions;

public class HealthDeclarationRVAdapter extends RecyclerView.Adapter<HealthDeclarationRVAdapter.MyViewHolder> {
    /**
     * Replaced by the constructor argument, so the adapter reads and writes the caller's list and
     * its question objects.
     */
    ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestion> healthDecQuestions = new ArrayList<>();
    /**
     * Shared result buffer for getAnswersWithQuestionIds; each call clears and refills it, so a
     * list returned earlier changes as well.
     */
    ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestionWithAnswersList> selected = new ArrayList<>();
    /**
     * Like selected, these two are reused result buffers that selectAllYes and selectAllNo clear
     * on each call.
     */
    ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestion> healthDecQuestions_ALL_YES = new ArrayList<>();
    ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestion> healthDecQuestions_ALL_NO = new ArrayList<>();
    Context mContext;

    public HealthDeclarationRVAdapter(Context mContext, ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestion> healthDecQuestions) {
        this.mContext = mContext;
        this.healthDecQuestions = healthDecQuestions;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_health_dec_question, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        ResponseGetHealthDecQuestions.HealthDeclarationQuestion question = healthDecQuestions.get(position);

        viewHolder.tv_question.setText(CommonUtils.convertString(question.getQuestion()));
        // A recycled view keeps the selection of its previous question; it is cleared while no
        // listener can write it to either question.
        viewHolder.rg_answer.setOnCheckedChangeListener(null);
        viewHolder.rg_answer.clearCheck();
        // The listener is attached before the saved answer is restored below, so restoring the
        // answer also calls it and marks that question checked with the same answer.
        viewHolder.rg_answer.setOnCheckedChangeListener((rg_answer, checkedId) -> {
            // The checked flag is set first because the answer is only written while the flag is
            // true.
            question.setChecked(true);
            String yesOrNO;
            switch (checkedId) {
                case R.id.rb_yes:
                    yesOrNO = "Y";
                    break;
                case R.id.rb_no:
                    yesOrNO = "N";
                    break;
                // Any id other than the two buttons' ids is stored as "Y".
                default:
                    yesOrNO = "Y";
                    break;
            }
            if (question.isChecked()) {
                question.setAnswer(yesOrNO);
            }
        });

        // If the answer is neither true nor false, the group stays cleared.
        if (CommonFunctions.isTrue(question.getAnswer())) {
            // For example, a stored answer that isTrue accepts selects rb_yes, and the listener
            // then stores "Y" on the question.
            viewHolder.rg_answer.check(R.id.rb_yes);
        } else if (CommonFunctions.isFalse(question.getAnswer())) {
            viewHolder.rg_answer.check(R.id.rb_no);
        }
    }

    /**
     * Marks every question answered "Y". The result list is cleared first, so each call returns
     * every question once.
     */
    public ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestion> selectAllYes() {
        healthDecQuestions_ALL_YES.clear();
        if (healthDecQuestions.size() > 0) {
            // Each question object is changed in place, so the caller's list sees the new answers;
            // rows already on screen show them only once they are rebound.
            for (int x = 0; x < healthDecQuestions.size(); x++) {
                ResponseGetHealthDecQuestions.HealthDeclarationQuestion question = healthDecQuestions.get(x);
                question.setChecked(true);
                if (question.isChecked()) {
                    question.setAnswer("Y");
                }
                healthDecQuestions_ALL_YES.add(question);
            }
        }
        return healthDecQuestions_ALL_YES;
    }

    /**
     * Same as selectAllYes but answers "N".
     */
    public ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestion> selectAllNo() {
        healthDecQuestions_ALL_NO.clear();
        if (healthDecQuestions.size() > 0) {
            // As in selectAllYes, the questions are changed in place, and the returned buffer
            // holds the same objects in list order.
            for (int y = 0; y < healthDecQuestions.size(); y++) {
                ResponseGetHealthDecQuestions.HealthDeclarationQuestion question = healthDecQuestions.get(y);
                question.setChecked(true);
                if (question.isChecked()) {
                    question.setAnswer("N");
                }
                healthDecQuestions_ALL_NO.add(question);
            }
        }
        return healthDecQuestions_ALL_NO;
    }

    @Override
    public int getItemCount() {
        return healthDecQuestions.size();
    }

    public ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestion> getAll() {
        return healthDecQuestions;
    }

    public ArrayList<ResponseGetHealthDecQuestions.HealthDeclarationQuestionWithAnswersList> getAnswersWithQuestionIds() {
        selected.clear();

        // An empty question list gives null; questions not marked checked are left out, so a list
        // with none checked gives an empty result.
        if (healthDecQuestions.size() > 0) {
            for (int x = 0; x < healthDecQuestions.size(); x++) {
                ResponseGetHealthDecQuestions.HealthDeclarationQuestion question = healthDecQuestions.get(x);

                if (question.isChecked()) {
                    selected.add(new ResponseGetHealthDecQuestions.HealthDeclarationQuestionWithAnswersList(
                            question.getQuestion(),
                            question.questionCode,
                            question.questionId,
                            question.getActiveStatus(),
                            question.getAnswer()));
                }
            }
        } else {
            return null;
        }
        return selected;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_question;
        RadioGroup rg_answer;
        RadioButton rb_yes, rb_no;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_question = itemView.findViewById(R.id.tv_question);
            rg_answer = itemView.findViewById(R.id.rg_answer);
            rb_yes = itemView.findViewById(R.id.rb_yes);
            rb_no = itemView.findViewById(R.id.rb_no);
        }
    }
}
