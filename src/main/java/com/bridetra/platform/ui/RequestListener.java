/*
 * Receives the help-centre request result for DKCustomerActivity: a response fills the activity's
 * three question lists and builds its pages, while an error shows the network-error view with a
 * message chosen by status code, or for 1004 the session-invalid dialog from PaymentDialogManager.
 */
package com.bridetra.platform.ui;

import com.bridetra.platform.net.NetCallback;
import com.bridetra.platform.net.NetworkUtil;
import com.bridetra.platform.model.HelpCenterResult;
import com.bridetra.platform.model.ResultData;
import com.bridetra.platform.ui.payment2.PaymentDialogManager;
import com.bridetra.platform.util.ResourceUtil;

import java.util.ArrayList;

class RequestListener implements NetCallback {

	final DKCustomerActivity activity;

	RequestListener(DKCustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetResponse(int type, ResultData data,
			int taskId) {
		// The response is cast to HelpCenterResult; the lists are stored before setupPages because
		// the fragments are built from them.
		HelpCenterResult result = (HelpCenterResult) data;
		activity.commonQuestions = (ArrayList) result.getCommonQuestions();
		activity.submitQuestions = (ArrayList) result.getSubmitQuestions();
		activity.myQuestions = (ArrayList) result.getMyQuestions();
		activity.setupPages();
	}

	@Override
	public void onNetError(int type, int taskId, int statusCode, String errMsg) {
		switch (statusCode) {
		case 1001:
			// Both branches show the error view with no message, keeping the layout's default
			// text.
			if (!NetworkUtil.isNetworkAvailable()) {
				activity.showNetworkError(null);
				break;
			}
			activity.showNetworkError(null);
			break;
		case 1004:
			PaymentDialogManager.getInstance(activity).showSessionInvalid();
			break;
		case 504:
			String timeOutMsg = String.format(activity.getString(ResourceUtil.getStringId(activity, "dk_tip_payment_network_time_out")), "");
			activity.showNetworkError(timeOutMsg);
			break;
		default:
			String errStr = String.format(activity.getString(ResourceUtil.getStringId(activity, "dk_user_request_error")), errMsg);
			activity.showNetworkError(errStr);
			break;
		}
	}

	@Override
	public void onDownloadProgress(long current, long total, int taskId) {}

	@Override
	public void onDownloadStateChanged(ResultCallback state, int taskId) {}

}
