/*
 * Shows the protocol text bundled as a raw resource in a scrolling text view under a title bar.
 * The left title button closes the screen with a slide-out, and the title and right buttons do
 * nothing.
 */
package com.daldavex.ninety.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.util.TxtReader;

import java.io.InputStream;

import org.daldavex.view.TitleBar;

public class ProtocolActivity extends Activity implements
        TitleBar.OnTitleClickListener {

    private TextView tv_protocol;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initView();
    }

    private void initView() {
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        TitleBar tbProtocol = (TitleBar) findViewById(R.id.wc_tb_title);
        // The title bar makes the status bar translucent for this activity and uses a highlighted
        // image while the left button is pressed.
        tbProtocol.translucentStatus( ProtocolActivity.this );
        tbProtocol.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
        tbProtocol.setOnTitleClickListeren(this);

        // TxtReader reads the whole raw protocol file into one string before it is shown.
        InputStream inputStream = getResources().openRawResource(R.raw.protocol);
        String string = TxtReader.getString( inputStream );
        tv_protocol.setText(string);
    }

    private void exit() {
        finish();
        // Slide-out transition matching the left button, unlike the fade used elsewhere.
        overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onTitleClick() {}

    @Override
    public void onLeftClick() {
        exit();
    }

    @Override
    public void onRightClick() {}
}
