/*
 * Payment center. onCreate reads the cpOrderId, cpAmount, cpPayDesc and cpGameBiName extras into
 * an OrderInfo, shows the name, amount and description, and configures a TenpayPaymentPage that
 * the pay button drives through ServicePayClickListener. onPayResult handles the outcome: it
 * resets the stored pay state and shows a confirm dialog through PaymentDialogManager. goBack
 * finishes the screen.
 */
package com.bridetra.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.ui.payment.ServicePayClickListener;
import com.bridetra.platform.ui.payment.TenpayPaymentPage;
import com.bridetra.platform.ui.payment2.PaymentDialogManager;
import com.bridetra.platform.util.ActivityStack;
import com.bridetra.platform.util.OrderInfo;
import com.bridetra.platform.util.PrefsUtil;
import com.bridetra.platform.util.ResourceUtil;

/**
 * 支付中心：显示订单，财付通支付
 */
public class DKPaymentCenterActivity extends Activity {

	private TenpayPaymentPage page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "dk_payment_center"));
		ActivityStack.getInstance().addActivity(this);

		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with them or the next line throws.
		Bundle extras = getIntent().getExtras();
		String orderId = extras.getString("cpOrderId");
		String amount = extras.getString("cpAmount");
		String payDesc = extras.getString("cpPayDesc");
		String goodsName = extras.getString("cpGameBiName");

		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setOrderId(orderId);
		orderInfo.setAmount(amount);
		orderInfo.setDescription(payDesc);
		orderInfo.setName(goodsName);

		((TextView) findViewById(ResourceUtil.getId(this, "dk_tv_pay_goods_name"))).setText(orderInfo.getName());
		((TextView) findViewById(ResourceUtil.getId(this, "dk_tv_pay_amount"))).setText(orderInfo.getAmount());
		((TextView) findViewById(ResourceUtil.getId(this, "dk_tv_pay_desc"))).setText(orderInfo.getDescription());
		LinearLayout payLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "dk_layout_pay"));
		Button payButton = (Button) findViewById(ResourceUtil.getId(this, "dk_btn_pay"));

		// The page receives the same four extras twice: bundled in the OrderInfo and again through
		// the separate setters.
		page = new TenpayPaymentPage(this);
		page.setOrderInfo(orderInfo);
		page.setInflater(getLayoutInflater());
		page.setPayLayout(payLayout);
		page.setGoodsName(goodsName);
		page.setPayDesc(payDesc);
		page.setPayAmount(amount);
		page.setOrderNo(orderId);

		payButton.setOnClickListener(new ServicePayClickListener(page));
	}

	/**
	 * 支付结果：解除支付锁定并提示
	 */
	public void onPayResult(boolean isSuccess, boolean isFinishActivity) {
		// The "pay_state" preference is set to "0" on success and on failure alike, before any
		// dialog appears.
		PrefsUtil.getInstance(this).putString("pay_state", "0");
		String title;
		String info;
		if (isSuccess) {
			title = getString(ResourceUtil.getStringId(this, "dk_tip_payment_success"));
			info = getString(ResourceUtil.getStringId(this, "dk_tip_payment_success_info"));
		} else {
			title = getString(ResourceUtil.getStringId(this, "dk_tip_payment_fail"));
			info = getString(ResourceUtil.getStringId(this, "dk_tip_payment_fail_info"));
		}
		// Success and failure share one dialog call; only the flag and the two texts differ.
		PaymentDialogManager.getInstance(this).createConfirmDialog(isSuccess, title, info, null);
	}

	public void goBack(boolean isSuccess) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
}
