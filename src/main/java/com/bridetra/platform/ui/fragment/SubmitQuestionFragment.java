/*
 * Customer-service tab for sending a question. onCreateView inflates the portrait or landscape
 * layout, fills the spinner with the names from the QuestionType list in list order, and wires the
 * send button. A tap rejects empty text with a toast; otherwise it sends the selected type name
 * and the text through RequestManager. The server's info message or the error message is then
 * toasted.
 */
package com.bridetra.platform.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.bridetra.platform.model.ResultData;
import com.bridetra.platform.net.NetCallback;
import com.bridetra.platform.net.RequestManager;
import com.bridetra.platform.protocol.OrderBuilder;
import com.bridetra.platform.ui.model.QuestionType;
import com.bridetra.platform.ui.payment2.PaymentDialogManager;
import com.bridetra.platform.util.ResourceUtil;
import com.bridetra.platform.util.ToastUtil;

import java.util.ArrayList;

/**
 * Lets the user pick a question type, write the question and submit it.
 */
public class SubmitQuestionFragment extends CustomerServiceFragment {

    /**
     * Raw list; every element must be a QuestionType, or onCreateView throws ClassCastException
     * when casting it.
     */
    private ArrayList types;

    private Spinner typeSpinner;

    private EditText contentEdit;

    private NetCallback submitCallback = new NetCallback() {

        @Override
        public void onNetResponse(int type, ResultData data, int taskId) {
            // The response info is shown as received, and the text box is cleared on any response.
            ToastUtil.show(activity, data.getInfo());
            contentEdit.setText("");
        }

        @Override
        public void onNetError(int type, int taskId, int statusCode, String msg) {
            // Network errors leave the typed text in place, so the user can send it again.
            ToastUtil.show(activity, msg);
        }

        @Override
        public void onDownloadProgress(long current, long total, int taskId) {
        }

        @Override
        public void onDownloadStateChanged(NetCallback.ResultCallback state, int taskId) {
        }
    };

    private View.OnClickListener submitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String text = contentEdit.getText().toString();
            // Only zero-length text is rejected; whitespace alone is sent.
            if (text.length() == 0) {
                ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity,
                        "dk_submit_question_empty")));
                return;
            }
            // The spinner holds names, so the selection is the name string itself; with an empty
            // type list nothing is selected and null is sent.
            String typeName = (String) typeSpinner.getSelectedItem();
            RequestManager.getInstance().sendRequest(
                    "http://gamesdk.example/gamesdk/submitQuestion", 61,
                    OrderBuilder.getInstance().buildSubmitQuestionParams(typeName, text),
                    submitCallback);
        }
    };

    /**
     * types holds QuestionType objects.
     */
    public SubmitQuestionFragment(Activity activity, ArrayList types) {
        super(activity);
        this.types = types;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passing false keeps the inflated view unattached; the fragment framework adds it to the
        // container.
        View parent = inflater.inflate(
                PaymentDialogManager.getInstance(activity).getOrientedResourceId(activity,
                        "dk_fragment_submit_portrait", "dk_fragment_submit_landscape"),
                container, false);
        typeSpinner = (Spinner) parent.findViewById(ResourceUtil.getId(activity,
                "dk_spinner_question_type"));
        contentEdit = (EditText) parent.findViewById(ResourceUtil.getId(activity,
                "dk_et_question_content"));
        Button submitButton = (Button) parent.findViewById(ResourceUtil.getId(activity,
                "dk_btn_question_send"));

        // Names are added in list order, so spinner position i matches types.get(i).
        ArrayList<String> names = new ArrayList<String>();
        for (Object type : types) {
            names.add(((QuestionType) type).getName());
        }
        typeSpinner.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_item, names));
        submitButton.setOnClickListener(submitListener);

        bindViews(parent);
        return parent;
    }

}
