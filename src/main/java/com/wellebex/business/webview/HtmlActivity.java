package com.wellebex.business.webview;

/**
 * A web page screen: the page of key_url with the title of activity_title_key.
 */
public class HtmlActivity extends LightHtmlActivity {
}
