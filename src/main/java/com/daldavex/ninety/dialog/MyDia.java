/*
 * Shows a photo-source dialog with three buttons (cancel, photos, take picture). A click is mapped
 * to one of the TYPE_ constants and passed, together with the dialog, to the OnDiaListener.
 * onCreate sets the layout and makes the status bar translucent for the activity. It then finds
 * the buttons before it registers them for clicks. The dialog never dismisses itself, so the
 * listener decides what happens next.
 */
package com.daldavex.ninety.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.daldavex.ninety.R;

import org.daldavex.util.ScreenUtils;

public class MyDia extends Dialog implements View.OnClickListener {

    /**
     * These values are passed to onSelect; TYPE_UNKNOW is used only for a view that is not one of
     * the three buttons.
     */
    public final static int TYPE_UNKNOW = -1;
    public final static int TYPE_CANCEL = 0;
    public final static int TYPE_PHOTOT = 1;
    public final static int TYPE_TAKE_PIC = 2;

    private Activity activity ;
    private Button cancel;
    private Button photo;
    private Button takePic;
    private OnDiaListener dia;
    public MyDia(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_get_photo);
        ScreenUtils.translucentStatus(activity);
        initView();
        initEvent();
    }

    private void initView() {
        cancel=(Button) findViewById(R.id.bt_dia_cancel);
        photo=(Button) findViewById(R.id.bt_dia_photos);
        takePic=(Button) findViewById(R.id.bt_dia_takepic);
    }

    private void initEvent() {
        cancel.setOnClickListener(this);
        photo.setOnClickListener(this);
        takePic.setOnClickListener(this);
    }

    public void setOnDiaListener(OnDiaListener dia){
        this.dia = dia ;
    }

    @Override
    public void onClick(View v) {
        int type ;
        // Matches the clicked view by identity against the buttons found in initView.
        if(v == cancel){
            type = TYPE_CANCEL ;
        }else if(v == photo){
            type = TYPE_PHOTOT ;
        }else if(v == takePic){
            type = TYPE_TAKE_PIC ;
        }else {
            type = TYPE_UNKNOW ;
        }
        // With no listener set, a click does nothing and the dialog stays open.
        if(dia!=null)
            dia.onSelect(this, type);
    }
    /**
     * Receives the dialog itself, so the implementer can dismiss it after handling the choice.
     */
    public interface OnDiaListener{
        public void onSelect(Dialog dialog, int type);
    }
}
