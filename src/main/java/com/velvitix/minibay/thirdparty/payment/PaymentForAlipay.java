package com.velvitix.minibay.thirdparty.payment;

import com.alipay.android.app.AliPay;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.data.entity.Purchase;

/**
 * Buys a pearls pack through Alipay: the server makes the order, Alipay takes the payment, and only a
 * paid order is credited. A cancelled or failed payment credits nothing.
 */
public class PaymentForAlipay {

	public static void pay(final Purchase sale) {
		CashService.presale(sale.purchaseid, new ServiceHandler<String>() {

			@Override
			public void onSuccess(final String order) {
				new AliPay().pay(APP.CONTEXT, order, new AliPay.PayListener() {

					@Override
					public void onResult(String resultStatus, String result) {
						if (AliPay.STATUS_PAID.equals(resultStatus)) {
							CashService.credit(true, GameConst.CREDIT_BY_ORDER, order, sale.credit, result, null);
						}
					}
				});
			}

			@Override
			public void onFail() {
			}
		});
	}
}
