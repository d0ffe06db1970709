/*
 * Builds a payment choice list inside a supplied LinearLayout. Callers set the layout, title,
 * optional order, items and maxItems through the setters, then call show. show replaces the
 * layout's content with a title, an order line, a single-choice list and a confirm button.
 * getConfirmButton and getSelectedIndex read views that show creates, so they are only usable
 * after it.
 */
package com.bridetra.platform.ui.payment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.platform.ui.model.Question;
import com.bridetra.platform.util.OrderInfo;
import com.bridetra.platform.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付项列表：标题、订单信息、单选列表和确认按钮，显示在支付区域中
 */
public class PaymentListView {

	private Activity activity;
	private View parentView;
	private OrderInfo orderInfo;
	private LayoutInflater inflater;
	private LinearLayout payLayout;
	private String title;
	private int maxItems;
	private String payMethod;
	/**
	 * Raw list expected to hold Question objects; show casts each one it displays.
	 */
	private List items;

	private ListView listView;
	private Button confirmButton;

	public PaymentListView(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		// Clearing first makes a second show replace the earlier views instead of adding another
		// list.
		payLayout.removeAllViews();

		TextView titleView = new TextView(activity);
		titleView.setText(title);
		payLayout.addView(titleView);

		if (orderInfo != null) {
			TextView orderView = new TextView(activity);
			// Formats the order line from the string resource, with the goods name and the amount
			// as its two arguments.
			orderView.setText(activity.getString(ResourceUtil.getStringId(activity, "dk_pay_list_order"),
					orderInfo.getName(), orderInfo.getAmount()));
			payLayout.addView(orderView);
		}

		ArrayList<String> names = new ArrayList<String>();
		// Shows at most maxItems entries: with 5 items and maxItems 3 only the first three appear,
		// and the unset default of 0 gives an empty list.
		for (int i = 0; i < items.size() && i < maxItems; i++) {
			names.add(((Question) items.get(i)).getName());
		}
		listView = new ListView(activity);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_single_choice, names));
		payLayout.addView(listView);

		confirmButton = new Button(activity);
		confirmButton.setText(ResourceUtil.getStringId(activity, "dk_pay_confirm"));
		payLayout.addView(confirmButton);
	}

	public Button getConfirmButton() {
		return confirmButton;
	}

	/**
	 * 选中的行，没有选中时为 -1
	 */
	public int getSelectedIndex() {
		// Before show, listView is null and this throws NullPointerException.
		return listView.getCheckedItemPosition();
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public void setPayLayout(LinearLayout payLayout) {
		this.payLayout = payLayout;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMaxItems(int maxItems) {
		this.maxItems = maxItems;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public void setItems(List items) {
		this.items = items;
	}
}
