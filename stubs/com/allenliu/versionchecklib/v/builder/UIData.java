// Stand-in for the AllenVersionChecker library (com.allenliu.versionchecklib), which no registry
// serves: only the members this app calls.
package com.allenliu.versionchecklib.v.builder;

/**
 * 更新对话框的内容：标题、说明和 APK 下载地址。
 */
public class UIData {

    private String title;
    private String content;
    private String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public String getTitle() {
        return title;
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }
}
