/*
 * Lists the user's own submitted questions beside a submit button; when the list passed in is null
 * or empty, an empty-state text replaces the list. onCreateView inflates the orientation-specific
 * layout, binds the views, fills the list and then sets up the shared number and logo through
 * bindViews. submitClickListener is read once in onCreateView, so it must be assigned before the
 * view is created for the button to respond.
 */
package com.bridetra.platform.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.platform.adapter.PrivateQuestionAdapter;
import com.bridetra.platform.util.Logger;
import com.bridetra.platform.util.ResourceUtil;

import java.util.ArrayList;

public class PrivateQuestionFragment extends CustomerServiceFragment {

    /**
     * Assigned by the caller; after onCreateView has run, a new assignment no longer reaches the
     * button.
     */
    public View.OnClickListener submitClickListener;

    /**
     * Passed as is to PrivateQuestionAdapter when not empty.
     */
    private ArrayList questions;

    private Button submitButton;

    private TextView emptyView;

    private ListView questionListView;

    public PrivateQuestionFragment(Activity activity, ArrayList questions) {
        super(activity);
        this.questions = questions;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Null and empty both show the empty text and hide the list. Otherwise a new adapter is set
     * and both views keep the visibility the layout gave them.
     */
    private void loadQuestions() {
        if (questions == null) {
            emptyView.setVisibility(View.VISIBLE);
            questionListView.setVisibility(View.GONE);
            return;
        }
        if (questions.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            questionListView.setVisibility(View.GONE);
        } else {
            PrivateQuestionAdapter adapter = new PrivateQuestionAdapter(activity, questions);
            questionListView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View parent = inflater
                .inflate(
                        com.bridetra.platform.ui.payment2.PaymentDialogManager
                                .getInstance(activity).getOrientedResourceId(activity,
                                        "dk_fragment_private_portrait",
                                        "dk_fragment_private_landscape"),
                        container, false);
        submitButton = (Button) parent.findViewById(ResourceUtil.getId(activity,
                "dk_btn_submit_question"));
        emptyView = (TextView) parent.findViewById(ResourceUtil.getId(activity,
                "dk_tv_private_none_question"));
        questionListView = (ListView) parent.findViewById(ResourceUtil.getId(
                activity, "dk_list_view_my_question"));
        submitButton.setOnClickListener(submitClickListener);

        loadQuestions();
        bindViews(parent);
        Logger.getLogger(this.getClass().getName()).d("DKPrivateFragment--onCreateView");
        return parent;
    }

}
