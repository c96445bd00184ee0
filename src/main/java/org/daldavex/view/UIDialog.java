/*
 * Shows a dialog-style overlay on the given activity as soon as an instance is created: the
 * constructor keeps the activity, takes its application context and runs initView. initView builds
 * a rounded, nearly opaque white panel and a full-screen dark translucent view. It then adds both
 * on top of the activity's existing content with addContentView. The panel is centred, 450 px
 * tall, and inset 100 px from each side.
 */
package org.daldavex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UIDialog {
	private Context context;
	private Activity activity;
	private RelativeLayout rlDialog;
	private ShapeDrawable shape;
	private TextView tvTitle, tvContent, tvOK, tvCancel;
	private View vHorLine, vVerLine, vBackground;

	private String title;
	private String content;
	private String ok = "Yes";
	private String cancel = "No";

	private RelativeLayout.LayoutParams paramsTitle, paramsContent, paramsOK, paramsCancel;
	
	public UIDialog(Activity activity) {
		this.activity = activity;
		context = activity.getApplicationContext();
		initView();
	}

	private void initView() {

		// Eight values give an x and y radius for each of the four corners, so every corner is
		// rounded by 20 px; the two nulls mean a solid shape with no inner cut-out.
		float[] radii=new float[]{20, 20, 20, 20, 20, 20, 20, 20};
		RoundRectShape roundRectShape = new RoundRectShape(
				radii
				, null,null
			);
				
		shape = new ShapeDrawable(roundRectShape);
		// ARGB string: alpha ed (237 of 255) makes the white panel slightly see-through.
		shape.getPaint().setColor(Color.parseColor("#edffffff"));
		rlDialog = new RelativeLayout(context);
		rlDialog.setBackgroundDrawable(shape);
		tvTitle = new TextView(context);
		tvContent = new TextView(context);
		tvOK = new TextView(context);
		tvCancel = new TextView(context);
		vHorLine = new View(context);
		vVerLine = new View(context);
		vBackground=new View(context);//背景虚化

		// Alpha 8e (142 of 255) over black dims whatever lies underneath.
		vBackground.setBackgroundColor(Color.parseColor("#8e000000"));
		tvTitle.setGravity(Gravity.CENTER);
		tvContent.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams paramsBackground = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		

		// Width fills the parent less the two 100 px margins; height is a fixed 450 px, centred
		// both ways.
		FrameLayout.LayoutParams paramsDialog = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 450, Gravity.CENTER);
		paramsDialog.leftMargin=100;
		paramsDialog.rightMargin=100;
		// The background is added first so the panel, added after it, draws above the dim layer.
		activity.addContentView(vBackground, paramsBackground);
		activity.addContentView(rlDialog, paramsDialog);
	}
}
