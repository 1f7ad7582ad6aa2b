/*
 * Gson target for the init reply. All fields are read-only and are null, false or 0 when missing,
 * and the nested ExitDialog and Notice objects are null unless the reply contains them.
 */
package com.pelmetor.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data of the init reply: login defaults, switches, exit dialog, hosts and the init action
 * (type/content/url, notice text) that ActionHandler runs.
 */
public class InitData {
    private String userName;
    private String password;
    /**
     * The JSON key loginUid fills serviceContact, so the field name differs from the wire name.
     * Renaming the field leaves parsing unchanged, but changing the annotation breaks it.
     */
    @SerializedName("loginUid")
    private String serviceContact;
    /**
     * The JSON key loginUserName fills serviceContact2.
     */
    @SerializedName("loginUserName")
    private String serviceContact2;
    /**
     * The JSON key loginToken fills agreementUrl; the annotation, not the field name, decides
     * which value lands here.
     */
    @SerializedName("loginToken")
    private String agreementUrl;
    private String loginSign;
    private boolean ageCheckNeeded;
    /**
     * The value of loginTimeLimit is read as an int into loginTypes; a value that is not an
     * integer makes Gson fail the whole parse.
     */
    @SerializedName("loginTimeLimit")
    private int loginTypes;
    private ExitDialog exitDialog;
    private List<String> hosts;
    private String type;
    private String content;
    private String url;
    private Notice notice;

    public String getUserName() { return userName; }
    public String getPassword() { return password; }
    public String getServiceContact() { return serviceContact; }
    public String getServiceContact2() { return serviceContact2; }
    public String getAgreementUrl() { return agreementUrl; }
    public String getLoginSign() { return loginSign; }
    public boolean isAgeCheckNeeded() { return ageCheckNeeded; }
    public int getLoginTypes() { return loginTypes; }
    public ExitDialog getExitDialog() { return exitDialog; }
    public List<String> getHosts() { return hosts; }
    public String getType() { return type; }
    public String getContent() { return content; }
    public String getUrl() { return url; }
    public Notice getNotice() { return notice; }

    public static class ExitDialog {
        private String imageUrl;
        private String pageUrl;

        public String getImageUrl() { return imageUrl; }
        public String getPageUrl() { return pageUrl; }
    }

    public static class Notice {
        private String text;

        public String getText() { return text; }
    }
}
