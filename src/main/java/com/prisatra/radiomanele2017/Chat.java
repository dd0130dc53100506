/*
 * Opens the chat page in a WebView with JavaScript turned on, so the page's own scripts can run;
 * MainActivity's chat menu item starts this activity.
 */
package com.prisatra.radiomanele2017;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * The chat room: a full-screen WebView on the page that the string chat_url names.
 */
public class Chat extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getString(R.string.chat_url));
    }
}
