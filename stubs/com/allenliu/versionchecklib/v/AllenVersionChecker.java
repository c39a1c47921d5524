// Stand-in for the AllenVersionChecker library (com.allenliu.versionchecklib), which no registry
// serves: only the members this app calls.
package com.allenliu.versionchecklib.v;

import com.allenliu.versionchecklib.v.builder.RequestVersionBuilder;

public class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    private AllenVersionChecker() {
    }

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }
}
