/*
 * Builds a composite input field inside a RelativeLayout: an optional image on the left, an
 * EditText to its right, and a 1dp line along the bottom. The constructor must read the XML
 * attributes first, build the children from them next, and only then hook focus events. Focus
 * changes on the inner EditText come back to onFocusChange, which dims or brightens the line and
 * forwards the event to the custom listener, but only while the layout has no background of its
 * own. Text, hint, focusability and watcher calls are passed straight to the inner EditText.
 */
package org.daldavex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldavex.ninety.R;

/**
 * 自定义EditView（左侧带图片、底部带横线）
 */
@SuppressLint("NewApi")
public class EditTextDrawable extends RelativeLayout implements View.OnFocusChangeListener {

	private Context context;

	private EditText etContent;
	private View line;
	private ImageView ivLeftDraw;

	private int lineColor;// 底线颜色
	private int resId;
	private float drawableWidth;

	private String hint;
	private int hintColor;
	private String text;
	private int textColor;
	private float textSize;
	private int inputType = InputType.TYPE_CLASS_TEXT;// 输入字符限制 ，参考InputType
	private float drawableLeftMargin;
	private float drawableRightMargin;

	private static final int DEFLAUT_LINE_COLOR = Color.parseColor("#00a4e9");
	private static final int DEFLAUT_HINT_COLOR = Color.parseColor("#7d7d7d");
	private static final int DEFLAUT_TEXT_COLOR = Color.parseColor("#444444");
	private static final int DEFAULT_TEXT_SIZE = 16;// sp
	private static final int DEFLAUT_BACKGROUND = 0;
	private static final int DEFAULT_MARGIN = 2;// dp
	private static final int NO_PARAMS = 0;
	private static final float HALF_ALPHA = 0.4f;// 失去焦点背景透明度

	private RelativeLayout.LayoutParams ivParams;
	private RelativeLayout.LayoutParams etParams;
	private RelativeLayout.LayoutParams lineParams;

	public EditTextDrawable(Context context) {
		this(context, null);
	}

	public EditTextDrawable(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EditTextDrawable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		getAttrs(attrs);
		initView();
		initEvent();

	}

	private void getAttrs(AttributeSet attrs) {
		// Must run before initView, which builds the children from these fields; the TypedArray is
		// recycled at the end, so attributes are read only here.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditTextDrawable);
		
		lineColor = ta.getColor(R.styleable.EditTextDrawable_edit_line, DEFLAUT_LINE_COLOR);

		resId = ta.getResourceId(R.styleable.EditTextDrawable_edit_img, DEFLAUT_BACKGROUND);
		/* 打开xml文件中对应属性 */
		hint = ta.getString(R.styleable.EditTextDrawable_edit_hint);
		hintColor = ta.getColor(R.styleable.EditTextDrawable_edit_hint_color, DEFLAUT_HINT_COLOR);

		text = ta.getString(R.styleable.EditTextDrawable_edit_text);
		textColor = ta.getColor(R.styleable.EditTextDrawable_edit_text_color, DEFLAUT_TEXT_COLOR);
		// The default is 16sp converted to px, so both branches yield pixels; initView converts
		// the value back to sp for setTextSize.
		textSize = ta.getDimension(R.styleable.EditTextDrawable_edit_text_size, sp2px(DEFAULT_TEXT_SIZE));
		drawableLeftMargin = ta.getDimension(R.styleable.EditTextDrawable_edit_left_margin,
				dip2px(DEFAULT_MARGIN));
		drawableRightMargin = ta.getDimension(R.styleable.EditTextDrawable_edit_right_margin,
				dip2px(DEFAULT_MARGIN));
		// Stays 0 when the attribute is absent; initView substitutes a width only when an image is
		// set.
		drawableWidth = ta.getDimension(R.styleable.EditTextDrawable_edit_img_width, NO_PARAMS);
		inputType = ta.getInteger(R.styleable.EditTextDrawable_edit_input_type, inputType);
		ta.recycle();
	}

	private void initView() {
		ivLeftDraw = new ImageView(context);
		ivLeftDraw.setImageResource(resId);
		// resId 0 means no image attribute; the width then stays as read, which is 0 unless given,
		// so the image view takes no width.
		if (resId != 0) {
			// The fallback 16 is used as a pixel width by the layout params below.
			drawableWidth = drawableWidth != NO_PARAMS ? drawableWidth : 16;
		}
		ivLeftDraw.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		ivLeftDraw.setBackgroundColor(DEFLAUT_BACKGROUND);
		// A fixed id is needed so the EditText's RIGHT_OF rule can refer to the image view.
		ivLeftDraw.setId(20151025);

		etContent = new EditText(context);
		etContent.setBackgroundColor(DEFLAUT_BACKGROUND);
		etContent.setHint(hint);
		etContent.setText(text);
		etContent.setTextColor(textColor);
		etContent.setLines(1);
		etContent.setGravity(Gravity.CENTER_VERTICAL);
		etContent.setHintTextColor(hintColor);
		// setTextSize(float) takes sp, so the pixel size is converted back; at scaledDensity 2,
		// the default 16sp became 32px and returns to 16 here.
		etContent.setTextSize(px2sp(textSize));
		etContent.setPadding(0, 0, 0, 0);
		etContent.setInputType(inputType);

		line = new View(context);
		// The alpha is 1 when the field has focus and 0.4 otherwise; onFocusChange keeps it in
		// step afterwards.
		line.setAlpha(etContent.isFocused() ? 1 : HALF_ALPHA);
		// When the layout already has a background, the line gets colour 0 and onFocusChange never
		// adjusts its alpha.
		line.setBackgroundColor(getBackground() == null ? lineColor : DEFLAUT_BACKGROUND);

		// The float width is truncated to whole pixels, and the height fills the layout.
		ivParams = new RelativeLayout.LayoutParams((int) drawableWidth, LayoutParams.MATCH_PARENT);
		ivParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ivParams.bottomMargin = dip2px(1);
		ivParams.leftMargin = (int) drawableLeftMargin;
		ivParams.rightMargin = (int) drawableRightMargin;

		etParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		etParams.addRule(RelativeLayout.RIGHT_OF, ivLeftDraw.getId());
		etParams.addRule(RelativeLayout.CENTER_VERTICAL);
		etParams.bottomMargin = dip2px(1);

		// One dp tall and pinned to the bottom; the 1dp bottom margins on the other two children
		// keep them above it.
		lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(1));
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		addView(ivLeftDraw, ivParams);
		addView(etContent, etParams);
		addView(line, lineParams);

	}

	/**
	 * 设置输入框的焦点监听
	 */
	private void initEvent() {
		etContent.setOnFocusChangeListener(this);

	}

	public Editable getText() {
		return etContent.getText();
	}

	public void setText(CharSequence text) {
		etContent.setText(text);
	}

	public void setHint(CharSequence text) {
		etContent.setHint(text);
	}

	@Override
	public void setFocusable(boolean focusable) {
		// Applies to the inner EditText only; the layout's own focusability stays unchanged
		// because super is not called.
		etContent.setFocusable(focusable);
	}

	@Override
	public void setFocusableInTouchMode(boolean focusableInTouchMode) {
		// Same delegation as setFocusable: only the inner field is affected.
		etContent.setFocusableInTouchMode(focusableInTouchMode);
	}

	public void addTextChangedListener(TextWatcher watcher) {
		etContent.addTextChangedListener(watcher);
	}

	/**
	 * Null until set, and checked before every callback.
	 */
	private OnEditFocusChangeListener l;

	/**
	 * 输入框焦点变化回调
	 */
	public interface OnEditFocusChangeListener {
		public void onEditFocusChange(View v, boolean hasFocus);
	}

	/**
	 * 设置焦点变化监听（仅在控件未设置背景时回调）
	 */
	public void setOnFocusChangeListener(OnEditFocusChangeListener l) {
		this.l = l;
		// Registers this layout again as the field's focus listener, so changes still reach
		// onFocusChange, which then calls l.
		etContent.setOnFocusChangeListener(this);
	}

	/**
	 * 焦点改变（弃用方法）
	 */
	@Deprecated
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		// Shows a short toast and returns without storing anything, so a standard focus listener
		// passed here is never called.
		Toast.makeText(context, "This method is deprecated", Toast.LENGTH_SHORT).show();
		return;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	private int px2sp(float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Divides by the font scale and rounds to the nearest value, the inverse of sp2px.
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * sp转px
	 */
	private int sp2px(float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 当控件带背景时 底线不随焦点变化
		if(getBackground()==null){
			// The background is checked on every focus change, so setting one later stops both the
			// alpha change and the callback.
			line.setAlpha(hasFocus ? 1 : HALF_ALPHA);
			if (l != null) {
				l.onEditFocusChange(v, hasFocus);
			}
		}
	}

}
