/*
 * Shared base for payment pages hosted inside DKPaymentCenterActivity. It holds order and card
 * fields that are filled through setters, builds orientation-aware tip dialogs and the selectable
 * payment list, and relays network callbacks and handler messages to subclasses. The constructor
 * wires a PaymentHandler whose messages go to the abstract handleResult, and showProgress posts
 * its dialog creation through that same handler. Payment state is shared with the host through the
 * "pay_state" preference, which isPaid reads. setInflater, setPayLayout and setOrderInfo must be
 * called before showPayList, because it hands those fields to the list view.
 */
package com.bridetra.platform.ui.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.net.NetCallback;
import com.bridetra.platform.net.RequestManager;
import com.bridetra.platform.protocol.OrderBuilder;
import com.bridetra.platform.ui.DKPaymentCenterActivity;
import com.bridetra.platform.ui.payment2.PaymentDialogManager;
import com.bridetra.platform.util.OrderInfo;
import com.bridetra.platform.util.PrefsUtil;
import com.bridetra.platform.util.ResourceUtil;
import com.bridetra.platform.view.LoadingDialog;

import java.util.List;

/**
 * 在线支付展示类
 */
public abstract class BasePaymentPage implements NetCallback {

	protected Activity activity;
	protected PaymentDialogManager payTipDialog;
	protected DKPaymentCenterActivity paymentCenter;

	protected String orderNo;
	protected String goodsName;
	protected String payDesc;
	protected int maxItems = 99999;
	protected String payCardNo, payCardPwd;
	protected String payAmount;

	protected LoadingDialog progressDialog;
	/**
	 * Starts true; subclasses use it to choose between the first-submission path and the
	 * list-selection path, and between first and follow-up dialog titles.
	 */
	protected boolean firstAttempt = true;
	protected String tokenId;
	protected String payCode;
	protected String payMethod;
	protected LinearLayout payLayout;
	protected View contentView;
	protected LayoutInflater inflater;
	protected PaymentListView paymentListView;
	protected View.OnClickListener itemClickListener;
	protected OrderInfo orderInfo;
	protected Handler handler;
	protected DialogInterface.OnCancelListener cancelListener;
	protected DialogInterface.OnKeyListener dialogKeyListener;
	protected View.OnClickListener customServiceListener = new DialNumClickListener(this);

	
	/**
	 * 子类重写实现
	 * 
	 * @param msg
	 */
	public abstract void handleResult(Message msg);

	
	public BasePaymentPage(Activity activity) {
		this.activity = activity;
		payTipDialog = PaymentDialogManager.getInstance(activity);
		// Because of this cast, a page can only be built with a DKPaymentCenterActivity; any other
		// Activity throws ClassCastException here.
		paymentCenter = (DKPaymentCenterActivity) activity;
		// The handler binds to the looper of the thread running this constructor, so handleResult
		// and posted progress tasks run on that thread.
		handler = new PaymentHandler(this);
		cancelListener = new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {

			}
		};
	}
	
	protected int getOrientedId(String portraitLayout, String landscapeLayout){
        if (getScreenOrientation() == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE) {
            return ResourceUtil.getLayoutId(activity, landscapeLayout);
        } else {
            return ResourceUtil.getLayoutId(activity, portraitLayout);
        }
	}

	/**
	 * 弹出提示Dialog
	 */
	@SuppressWarnings("deprecation")
	protected Dialog createPaymentDialog(String title, String tip, double widthScale) {
        Dialog dialog = new Dialog(activity,
                        ResourceUtil.getStyleId(activity, "payment_dialog_style"));
        dialog.setCanceledOnTouchOutside(false);
        // getScreenOrientation only ever returns portrait or landscape, so exactly one layout is
        // set before the text views are looked up.
        if (getScreenOrientation() == DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT) {
            dialog.setContentView(ResourceUtil
                    .getLayoutId(activity, "dk_payment_layout_dialog"));
        }else if(getScreenOrientation() == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE){
            dialog.setContentView(ResourceUtil
                    .getLayoutId(activity, "dk_payment_layout_dialog_landscape"));
        }
        TextView tipTitle = (TextView) dialog.findViewById(ResourceUtil.getId(
                        activity, "dk_tv_dialog_tip_title"));
        TextView tipInfo = (TextView) dialog.findViewById(ResourceUtil.getId(
                        activity, "dk_tv_dialog_tip_info"));
        
        // A null title falls back to the generic tip string resource.
        if (title == null) {
            tipTitle.setText(ResourceUtil.getStringId(activity, "dk_tip"));
        } else {
            tipTitle.setText(title);
        }
        tipInfo.setText(tip);
        if (getScreenOrientation() == DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT) {
        	// The text width is fixed only in portrait, as a fraction of the display width: with
        	// widthScale 0.8 on a 1080-pixel display the text gets 864 pixels.
        	tipInfo.setWidth((int) (widthScale * activity.getWindowManager().getDefaultDisplay().getWidth()));
		}
        return dialog;
	}

	/**
	 * 显示支付列表
	 */
	protected void showPayList(int maxItems, String payTitle,
			List items) {
		// The list view is created once and reused, and every call reapplies all settings, so
		// field changes made between calls take effect.
		if (paymentListView == null) {
			paymentListView = new PaymentListView(activity);
		}
		paymentListView.setParentView(contentView);
		paymentListView.setOrderInfo(orderInfo);
		paymentListView.setInflater(inflater);
		paymentListView.setPayLayout(payLayout);
		paymentListView.setTitle(payTitle);
		paymentListView.setMaxItems(maxItems);
		paymentListView.setPayMethod(payMethod);
		paymentListView.setItems(items);
		paymentListView.show();
		// Without a click listener, the confirm button keeps whatever handler it already had.
		if (null != itemClickListener) {
			paymentListView.getConfirmButton().setOnClickListener(itemClickListener);
		}
	}

	/**
	 * 提交订单
	 */
	public void submitOrder(Activity act, String userName, String channelid,
			String transNo, String access_token, String callBackUrl,
			String callBackPara) {
		String orderCode = OrderBuilder.getInstance()
				.buildOrderRequest(userName, transNo, channelid, callBackPara,
						callBackUrl, "", "", access_token);
		// The request is sent with this page as callback, so replies arrive in the subclass's
		// onNetResponse or onNetError.
		RequestManager.getInstance().sendRequest(
				"http://gamesdk.platform.example/gamesdk/gameOrder", 32,
				orderCode, this);
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * 显示加载进度提示
	 * 
	 * @param tip
	 * 
	 */
	protected void showProgress(String tip, boolean cancelable) {
		// Dialog creation is posted rather than run inline, so progressDialog stays unset until
		// the handler's thread runs the task; a dismissProgress made before then finds nothing to
		// dismiss.
		handler.post(new ShowProgressTask(this, cancelable, tip));
	}

	/**
	 * 通知支付结果
	 * 
	 * @param isSuccess
	 * @param isFinishActivity
	 */
	protected void notifyPayResult(boolean isSuccess, boolean isFinishActivity) {
		// The instanceof test fails only when paymentCenter is null, and in that case the result
		// is dropped.
		if (paymentCenter instanceof DKPaymentCenterActivity) {
			paymentCenter.onPayResult(isSuccess, isFinishActivity);
		}
	}

	public void setPayLayout(LinearLayout payLayout) {
		this.payLayout = payLayout;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setPayDesc(String payDesc) {
		this.payDesc = payDesc;
	}

	public void setFirstAttempt(boolean firstAttempt) {
		this.firstAttempt = firstAttempt;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	/**
	 * 判断是否含有TokenId
	 */
	public boolean hasToken() {
		// Null and empty tokens both count as absent.
		return tokenId != null && !"".equals(tokenId);
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public boolean isPaid() {
		if (paymentCenter != null) {
			String state = PrefsUtil.getInstance(paymentCenter).getString(
					"pay_state");
			// Only the exact stored value "1", which TenpayPaymentPage writes after it receives a
			// token, counts as paid; a missing or different value returns false.
			if ("1".equals(state)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取选择的支付项索引值,如果无效,则返回-1
	 */
	public int getSelectedIndex() {
		if (paymentListView != null) {
			return paymentListView.getSelectedIndex();
		}
		return -1;
	}
	protected int getScreenOrientation()
    {
        // Reads the game-wide orientation from the platform settings on every call; any value
        // other than landscape is reported as portrait.
        if (DkPlatform.getInstance().getGameSettings().getmOrient() == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE) {
            return DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE;
        }else{
            return DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

	 public void setPayCardNo(String payCardNo)
	 {
		 this.payCardNo = payCardNo;
	 }
	 public void setPayCardPwd(String payCardPwd)
	 {
		 this.payCardPwd = payCardPwd;
	 }

	 /*
	 * 取消加载进度提示
	 */
	 protected void dismissProgress() {
		 // The reference is cleared only when the dialog was showing, so the next showProgress
		 // builds a fresh dialog; a dialog that is already hidden keeps its reference.
		 if (progressDialog != null && progressDialog.isShowing()) {
			 progressDialog.dismiss();
			 progressDialog = null;
		 }
	 }

	 public void setTokenId(String tokenId) {
		 this.tokenId = tokenId;
	 }

	 public void setPayMethod(String payMethod) {
		 this.payMethod = payMethod;
	 }
}
