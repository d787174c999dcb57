/*
 * Renders an exam as one list that mixes title rows, true/false questions, single-choice questions
 * and multiple-choice questions. getItemViewType returns each bean's getType(), and
 * onCreateViewHolder maps the values 1 to 4 to a layout and a holder class. onBindViewHolder then
 * chooses a branch by the holder's class and casts the bean at that position to the matching
 * subclass. Because of this, a bean's getType() value and its class must agree. A title-type bean
 * must be a TrainingExamTitleBean, a judgment-type bean must be a TrainingExamJudgmentBean, and
 * both choice types must be TrainingExamSelectionBean.
 */
package com.mivaro.fwplus.training.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.bean.TrainingExamBean;
import com.mivaro.fwplus.training.bean.TrainingExamJudgmentBean;
import com.mivaro.fwplus.training.bean.TrainingExamSelectionBean;
import com.mivaro.fwplus.training.bean.TrainingExamTitleBean;

import java.util.List;

public class TrainingExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps the caller's list and does not copy it; item count and positions are read
     * from it on every call.
     */
    private List<TrainingExamBean> mTrainingExamBeanList;

    /**
     * These values must match what TrainingExamBean.getType() returns, since getItemViewType
     * passes that value straight through as the view type.
     */
    private final int TYPE_TITLE = 1;
    private final int TYPE_JUDGMENT = 2;
    private final int TYPE_SINGLE = 3;
    private final int TYPE_MULTI = 4;

    public TrainingExamAdapter(List<TrainingExamBean> trainingExamBeanList) {
        mTrainingExamBeanList = trainingExamBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any type other than the four constants, so every getType() value has to
        // be one of them.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_training_exam_title, parent, false);
            holder = new TrainingExamTitleHolder(view);
        } else if (viewType == TYPE_JUDGMENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_training_exam_judgment, parent, false);
            holder = new TrainingExamJudgmentHolder(view);
        } else if (viewType == TYPE_SINGLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_training_exam_single_selection, parent, false);
            holder = new TrainingExamSingleHolder(view);
        } else if (viewType == TYPE_MULTI) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_training_exam_multi_selection, parent, false);
            holder = new TrainingExamMultiHolder(view);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch is by holder class instead of view type. Each holder class corresponds to
        // exactly one type constant, so this selects the same branch.
        if (holder instanceof TrainingExamTitleHolder) {
            // The cast relies on the bean at a title-type position being a TrainingExamTitleBean.
            TrainingExamTitleBean trainingExamTitle = (TrainingExamTitleBean) mTrainingExamBeanList.get(position);
            ((TrainingExamTitleHolder) holder).trainingExamTitle.setText(trainingExamTitle.getTitle());
        } else if (holder instanceof TrainingExamJudgmentHolder) {
            //判断题目
            TrainingExamJudgmentBean trainingExamJudgment = (TrainingExamJudgmentBean) mTrainingExamBeanList.get(position);
            // Question and option texts are bound first; the answered state read below comes from
            // the same bean.
            showExamJudgment((TrainingExamJudgmentHolder) holder, trainingExamJudgment);

            if (!trainingExamJudgment.isExam()) {//是否作答了

            }
        } else if (holder instanceof TrainingExamSingleHolder) {
            //单选题
            TrainingExamSelectionBean trainingExamSelection = (TrainingExamSelectionBean) mTrainingExamBeanList.get(position);
            // Single-choice and multiple-choice rows both use TrainingExamSelectionBean; they
            // differ only in layout and holder class.
            showExamSingleSelection((TrainingExamSingleHolder) holder, trainingExamSelection);

            if (!trainingExamSelection.isExam()) { //是否作答了

            }
        } else if (holder instanceof TrainingExamMultiHolder) {
            //多选题
            TrainingExamSelectionBean trainingExamSelection = (TrainingExamSelectionBean) mTrainingExamBeanList.get(position);
            showMultiSelection((TrainingExamMultiHolder) holder, trainingExamSelection);

            if (!trainingExamSelection.isExam()) {//是否作答了

            }
        }
    }

    /**
     * Multiple-choice binding. All four options A to D are always set from the bean.
     */
    private void showMultiSelection(TrainingExamMultiHolder holder, TrainingExamSelectionBean trainingExamSelection) {
        holder.trainingExamQuestion.setText(trainingExamSelection.getQuestion());
        holder.trainingExamOptionA.setText(trainingExamSelection.getOptionA());
        holder.trainingExamOptionB.setText(trainingExamSelection.getOptionB());
        holder.trainingExamOptionC.setText(trainingExamSelection.getOptionC());
        holder.trainingExamOptionD.setText(trainingExamSelection.getOptionD());
    }

    /**
     * Same text binding as the multiple-choice case, but it writes into the single-choice holder's
     * views.
     */
    private void showExamSingleSelection(TrainingExamSingleHolder holder, TrainingExamSelectionBean trainingExamSelection) {
        holder.trainingExamQuestion.setText(trainingExamSelection.getQuestion());
        holder.trainingExamOptionA.setText(trainingExamSelection.getOptionA());
        holder.trainingExamOptionB.setText(trainingExamSelection.getOptionB());
        holder.trainingExamOptionC.setText(trainingExamSelection.getOptionC());
        holder.trainingExamOptionD.setText(trainingExamSelection.getOptionD());
    }

    /**
     * True/false binding; the two answer texts come from the bean instead of being fixed strings.
     */
    private void showExamJudgment(TrainingExamJudgmentHolder holder, TrainingExamJudgmentBean trainingExamJudgment) {
        holder.trainingExamQuestion.setText(trainingExamJudgment.getQuestion());
        holder.trainingExamOptionTrue.setText(trainingExamJudgment.getOptionTrue());
        holder.trainingExamOptionFalse.setText(trainingExamJudgment.getOptionFalse());
    }

    @Override
    public int getItemCount() {

        // The list passed to the constructor must be non-null, because its size is read directly.
        return mTrainingExamBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // For example, a bean whose getType() returns 2 is inflated with the judgment layout and
        // bound by the judgment branch.
        return mTrainingExamBeanList.get(position).getType();
    }

    /**
     * Holds the question and the two answer text views from item_training_exam_judgment.
     */
    static class TrainingExamJudgmentHolder extends RecyclerView.ViewHolder {
        private TextView trainingExamQuestion;
        private TextView trainingExamOptionTrue;
        private TextView trainingExamOptionFalse;

        public TrainingExamJudgmentHolder(View itemView) {
            super(itemView);
            trainingExamQuestion = (TextView) itemView.findViewById(R.id.exam_judgment_question_tv);
            trainingExamOptionTrue = (TextView) itemView.findViewById(R.id.exam_judgment_option_true);
            trainingExamOptionFalse = (TextView) itemView.findViewById(R.id.exam_judgment_option_false);
        }
    }

    /**
     * Holds the single title text view from item_training_exam_title.
     */
    static class TrainingExamTitleHolder extends RecyclerView.ViewHolder {

        private TextView trainingExamTitle;

        public TrainingExamTitleHolder(View itemView) {
            super(itemView);
            trainingExamTitle = (TextView) itemView.findViewById(R.id.training_exam_title);
        }
    }

    /**
     * Has the same fields as the multiple-choice holder, but the views are looked up by the
     * single-choice layout's IDs.
     */
    static class TrainingExamSingleHolder extends RecyclerView.ViewHolder {

        private TextView trainingExamQuestion;
        private TextView trainingExamOptionA;
        private TextView trainingExamOptionB;
        private TextView trainingExamOptionC;
        private TextView trainingExamOptionD;

        public TrainingExamSingleHolder(View itemView) {
            super(itemView);

            trainingExamQuestion = (TextView) itemView.findViewById(R.id.exam_single_question_tv);
            trainingExamOptionA = (TextView) itemView.findViewById(R.id.exam_single_option_a);
            trainingExamOptionB = (TextView) itemView.findViewById(R.id.exam_single_option_b);
            trainingExamOptionC = (TextView) itemView.findViewById(R.id.exam_single_option_c);
            trainingExamOptionD = (TextView) itemView.findViewById(R.id.exam_single_option_d);
        }
    }

    /**
     * Views are looked up by the multiple-choice layout's IDs.
     */
    static class TrainingExamMultiHolder extends RecyclerView.ViewHolder {

        private TextView trainingExamQuestion;
        private TextView trainingExamOptionA;
        private TextView trainingExamOptionB;
        private TextView trainingExamOptionC;
        private TextView trainingExamOptionD;

        public TrainingExamMultiHolder(View itemView) {
            super(itemView);

            trainingExamQuestion = (TextView) itemView.findViewById(R.id.exam_multi_question_tv);
            trainingExamOptionA = (TextView) itemView.findViewById(R.id.exam_multi_option_a);
            trainingExamOptionB = (TextView) itemView.findViewById(R.id.exam_multi_option_b);
            trainingExamOptionC = (TextView) itemView.findViewById(R.id.exam_multi_option_c);
            trainingExamOptionD = (TextView) itemView.findViewById(R.id.exam_multi_option_d);
        }
    }
}
