// Stand-in for the AllenVersionChecker library (com.allenliu.versionchecklib), which no registry
// serves: only the members this app calls.
package com.allenliu.versionchecklib.v.builder;

import com.allenliu.versionchecklib.v.callback.RequestVersionListener;

public class RequestVersionBuilder {

    private String requestUrl;

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        return new DownloadBuilder(requestUrl, listener);
    }
}
