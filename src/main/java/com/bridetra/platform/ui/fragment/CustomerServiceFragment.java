/*
 * Base for the customer-service fragments: it keeps the host activity and a LayoutInflater from
 * it. Through bindViews it shows the service number as clickable text and, outside landscape,
 * makes the logo clickable too; both dial the configured number. Subclasses call bindViews from
 * their own onCreateView with the inflated root.
 */
package com.bridetra.platform.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.platform.ui.payment2.PaymentDialogManager;
import com.bridetra.platform.util.PhoneUtil;
import com.bridetra.platform.util.ResourceUtil;

public abstract class CustomerServiceFragment extends Fragment {

    protected Activity activity;

    protected LayoutInflater inflater;

    /**
     * Reads the dial number from string resources when clicked and passes it to PhoneUtil.dial.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String phoneNum = getString(ResourceUtil.getStringId(activity, "dk_custom_service_dialnum"));
            PhoneUtil.dial(activity, phoneNum);
        }
    };

    /**
     * The activity is kept because every resource id is looked up by name through it.
     */
    public CustomerServiceFragment(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void bindViews(View parent) {
        TextView tv_customerNum = (TextView) parent.findViewById(ResourceUtil
                .getId(activity, "tv_customer_number"));

        View img_logo = parent.findViewById(ResourceUtil.getId(activity, "dk_layout_baidu_logo"));

        String titleStr = getString(ResourceUtil.getStringId(activity, "dk_customer_service_title"));
        String numberStr = getString(ResourceUtil.getStringId(activity, "dk_customer_service_number"));

        // The number is wrapped in a blue font tag, so Html.fromHtml shows it in that colour after
        // the title text.
        tv_customerNum.setText(Html.fromHtml(titleStr + "<Html><font color = '#0066cc'>" + numberStr
                + "</font><Html>"));

        tv_customerNum.setOnClickListener(clickListener);
        if(!PaymentDialogManager.isLandscape()){
            img_logo.setOnClickListener(clickListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
