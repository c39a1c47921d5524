// Stand-in for the CCB (China Construction Bank) pay SDK (com.ccb.ccbnetpay), which no registry
// serves: only the members this app calls. Billing stand-in: it never pays.
package com.ccb.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {

    void onSuccess(Map<String, String> result);

    void onFailed(String message);
}
