/*
 * Shows frequently asked questions grouped by category: one button per category goes into a type
 * bar, and the selected category's items fill a list. Tapping an item swaps the list for a detail
 * pane with its title, HTML content and category name. The selected index is a static field shared
 * by every instance and reset to 0 by the constructor; it indexes both the type bar's children and
 * questionTypes. onCreateView must run first, since it binds every view that the listeners and
 * showQuestionList use, and it adds the buttons before loading the selected category.
 */
package com.bridetra.platform.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridetra.platform.adapter.CommonQuestionAdapter;
import com.bridetra.platform.ui.model.QuestionItem;
import com.bridetra.platform.ui.model.QuestionType;
import com.bridetra.platform.ui.payment2.DimensionUtil;
import com.bridetra.platform.ui.payment2.PaymentDialogManager;
import com.bridetra.platform.util.Logger;
import com.bridetra.platform.util.ResourceUtil;

import java.util.ArrayList;

public class CommonQuestionFragment extends CustomerServiceFragment {

    /**
     * Categories passed to the constructor; each element is cast to QuestionType, and index i
     * matches the i-th child in typeContainer.
     */
    ArrayList questionTypes;

    /**
     * Items of the currently selected category, replaced by selectType; list click positions index
     * into this list.
     */
    ArrayList questionItems;

    ListView questionList;

    private CommonQuestionAdapter adapter;

    /**
     * Index of the highlighted category; being static, it is shared by all instances, and each
     * construction resets it to 0.
     */
    static int selectedType = 0;

    /**
     * True while the detail pane is shown in place of the list; read by isDetailShown.
     */
    boolean detailShown;

    /**
     * Holds one inflated type layout per category, in category order, so getChildAt(selectedType)
     * finds the current one.
     */
    LinearLayout typeContainer;

    LinearLayout questionListLayout;

    LinearLayout detailLayout;

    private View detailTypeLayout;

    TextView detailTitle;

    Button detailTypeButton;

    TextView detailContent;

    private ScrollView typeScrollView;

    /**
     * Bound only when isLandscapeSet is false, and showQuestionList touches it only in that case.
     */
    private HorizontalScrollView typeHorizontalScrollView;

    LinearLayout titleLayout;

    /**
     * Switches category: leaves the detail pane if the list is hidden, resets the old button's
     * background, takes the tapped button's tag as the new index, highlights that button, then
     * reloads the list.
     */
    private View.OnClickListener typeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!questionList.isShown() && questionList != null) {
                detailShown = false;
                detailLayout.setVisibility(View.GONE);
                questionListLayout.setVisibility(View.VISIBLE);

            }
            // The child is the inflated wrapper layout, so the button is looked up inside it by id
            // before its background is reset.
            View oldTypeView = typeContainer.getChildAt(selectedType);
            ((Button) oldTypeView.findViewById(ResourceUtil.getId(activity, "dk_btn_customer_type")))
                    .setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_bg_kubi_engouth")); 

            // addTypeButtons set the tag to the Integer index, so toString and valueOf turn it
            // back into an int; for example, tag 2 selects questionTypes.get(2).
            selectedType = Integer
                    .valueOf(v.getTag().toString());
            v.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_bg_other_pay_press"));
          
            selectType(selectedType);
        }
    };

    /**
     * Opens the detail pane for the tapped row, taking the title and content from questionItems at
     * the same position and labelling it with the current category's name.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            detailShown = true;
            // When the landscape setting is off, the title bar stays hidden while the detail
            // shows; showQuestionList makes it visible again.
            if(!PaymentDialogManager.getInstance(activity).isLandscapeSet()){
                titleLayout.setVisibility(View.GONE);
            }
            
            questionListLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            typeContainer.setVisibility(View.VISIBLE);

            detailTitle.setText(((QuestionItem) questionItems.get(position)).getTitle());
            // Content goes through Html.fromHtml, so markup in the item text is shown as styled
            // text.
            detailContent.setText(Html.fromHtml(((QuestionItem) questionItems.get(position)).getContent()));
            detailTypeButton.setText(((QuestionType) questionTypes.get(selectedType)).getName());
        }
    };

    public CommonQuestionFragment(Activity activity, ArrayList questionTypes) {
        super(activity);
        this.questionTypes = questionTypes;
        // Resets the shared static index so that a new fragment starts on the first category.
        selectedType = 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Replaces questionItems with the chosen category's questions and gives the list a new adapter
     * over them. It does nothing when there are no categories; index must lie within questionTypes
     * or get throws.
     */
    final void selectType(int index) {
        if (questionTypes == null || questionTypes.size() == 0) {
            return;
        }
        questionItems = (ArrayList) ((QuestionType) questionTypes.get(index)).getQuestions();

        adapter = new CommonQuestionAdapter(activity, questionItems);
        questionList.setAdapter(adapter);
    }

    /**
     * Inflates one orientation-specific layout per category. Each button is tagged with its
     * category index and wired to typeClickListener, and the button matching selectedType is
     * highlighted.
     */
    private void addTypeButtons() {
        if (questionTypes == null || questionTypes.size() == 0) {
            return;
        }
        int count = questionTypes.size();
        for (int i = 0; i < count; i++) {
            View layout = inflater.inflate(
                    ResourceUtil.getLayoutId(activity,
                            PaymentDialogManager.isLandscape() ? "dk_fragment_common_item_type"
                                    : "dk_fragment_common_item_port"),
                    null, false);
            Button btn_type = (Button) layout.findViewById(ResourceUtil.getId(activity,
                    "dk_btn_customer_type"));
            btn_type.setTag(i);
            btn_type.setText(((QuestionType) questionTypes.get(i)).getName());
            btn_type.setOnClickListener(typeClickListener);

            // With the landscape setting off, each type layout gets an 8 dp right margin,
            // converted to pixels for the device.
            if(!PaymentDialogManager.getInstance(activity).isLandscapeSet()){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, DimensionUtil.dipToPx(activity, 8.0F), 0);
                
                layout.setLayoutParams(params);
            }
            // Adding at position i keeps child order equal to category order, which
            // typeClickListener relies on.
            typeContainer.addView(layout, i);
            
            if (i == selectedType) {
                btn_type.setBackgroundResource(
                        ResourceUtil.getDrawableId(activity, "dk_bg_other_pay_press"));
            }
        }
    }

    public boolean isDetailShown() {
        return detailShown;
    }

    /**
     * Returns from the detail pane to the list and, when the landscape setting is off, shows the
     * title bar and type bar again; the views must already be bound by onCreateView.
     */
    public void showQuestionList() {
        detailShown = false;
        detailLayout.setVisibility(View.GONE);
        questionListLayout.setVisibility(View.VISIBLE);
        if(!PaymentDialogManager.getInstance(activity).isLandscapeSet()){
            titleLayout.setVisibility(View.VISIBLE);
            typeHorizontalScrollView.setVisibility(View.VISIBLE);
        }
     
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // PaymentDialogManager picks the portrait or landscape layout; both must contain the ids
        // looked up below.
        View parent = inflater
                .inflate(
                        PaymentDialogManager.getInstance(activity)
                                .getOrientedResourceId(activity, "dk_fragment_common_portrait",
                                        "dk_fragment_common_landscape"),
                        container, false);
        questionList = (ListView) parent.findViewById(ResourceUtil.getId(activity,
                "dk_list_view_question"));
        titleLayout = (LinearLayout)parent.findViewById(ResourceUtil.getId(activity, "dk_layout_common_title"));
        typeContainer = (LinearLayout) parent.findViewById(ResourceUtil.getId(activity,
                "dk_layout_question_type"));
        questionListLayout = ((LinearLayout) parent.findViewById(ResourceUtil.getId(activity,
                "dk_layout_question_list")));
        detailLayout = (LinearLayout) parent.findViewById(ResourceUtil.getId(activity,
                "dk_layout_question_detail"));
        detailTypeLayout = parent.findViewById(ResourceUtil.getId(activity,
                "dk_layout_question_detail_type"));
        detailTitle = (TextView) parent.findViewById(ResourceUtil.getId(activity,
                "dk_tv_question_detail_title"));
        detailTypeButton = (Button) parent.findViewById(ResourceUtil.getId(activity,
                "dk_btn_question_detail_type"));
        detailContent = (TextView) parent.findViewById(ResourceUtil.getId(activity,
                "dk_tv_question_detail_content"));

        // The same id is cast to a vertical ScrollView when the landscape setting is on and to a
        // HorizontalScrollView otherwise, so the cast must match the layout that was inflated.
        if(PaymentDialogManager.getInstance(activity).isLandscapeSet()){
            typeScrollView = ((ScrollView) parent
                    .findViewById(ResourceUtil.getId(activity, "dk_scroll_view_question_type")));
        }else{
            typeHorizontalScrollView = ((HorizontalScrollView) parent
                    .findViewById(ResourceUtil.getId(activity, "dk_scroll_view_question_type")));
        }
       
        
        
        questionList.setOnItemClickListener(itemClickListener);
        // Sets up the shared service number and logo from the base class on this root view.
        bindViews(parent);
        addTypeButtons();

        // Loads the category that addTypeButtons highlighted from selectedType.
        selectType(selectedType);
        Logger.getLogger(this.getClass().getName()).d("DKCommonFragment--onCreateView");
        return parent;
    }
}
