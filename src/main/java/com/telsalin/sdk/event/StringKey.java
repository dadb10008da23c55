/*
 * Collects text constants, each set once when the class loads by a StringDecryptor.decrypt call.
 * The commented ones are keys for event reporting. The rest carry names about issues, payment
 * queries, downloads and sure, cancel or delete prompts.
 */
package com.telsalin.sdk.event;

import app.text.StringDecryptor;

/**
 * Has no methods or instance state, and every field is public static final, so its values stay
 * fixed once loaded.
 */
public class StringKey {

    /**
     * 打点 平台key
     */
    public static final String gameCode = StringDecryptor.decrypt("");
    /**
     * 打点 站点key
     */
    public static final String siteCode = StringDecryptor.decrypt("");
    /**
     * 打点 语言key
     */
    public static final String language = StringDecryptor.decrypt("");
    /**
     * 广告打点
     */
    public static final String ad_just_token = StringDecryptor.decrypt("");
    /**
     * These fields carry no comments, so their names are the only label; their text comes only
     * from the decrypt call.
     */
    public static final String sp_upload_error = StringDecryptor.decrypt("");
    public static final String issues_list_text = StringDecryptor.decrypt("");
    public static final String sp_issues_text = StringDecryptor.decrypt("");
    public static final String pay_query_failure = StringDecryptor.decrypt("");
    public static final String try_again_later = StringDecryptor.decrypt("");
    public static final String issues_commit = StringDecryptor.decrypt("");
    public static final String send_msg_error = StringDecryptor.decrypt("");
    public static final String issues_empty = StringDecryptor.decrypt("");
    public static final String issues_type = StringDecryptor.decrypt("");
    public static final String send_reply = StringDecryptor.decrypt("");
    public static final String issues_content = StringDecryptor.decrypt("");
    public static final String downding = StringDecryptor.decrypt("");

    public static final String sure = StringDecryptor.decrypt("");
    public static final String cancel = StringDecryptor.decrypt("");
    public static final String sure_to_delete = StringDecryptor.decrypt("");
}
