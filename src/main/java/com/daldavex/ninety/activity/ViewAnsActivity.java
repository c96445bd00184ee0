/*
 * Shows the answer to one question: it fetches the answer detail for the question id in the
 * launching intent, parses the JSON with Gson, then loads a blurred background, the answer picture
 * and up to two related-article thumbnails. A loading dialog stays up until every started image
 * load has finished or failed, or until the request fails. A bottom article bar with an arrow
 * slides out of view when the user scrolls down or taps the arrow, and slides back when they
 * scroll up or tap again. isShow tracks where the bar is, and isAnim holds back toggles while a
 * tap-started slide runs. Tapping a thumbnail opens WebActivity for that article.
 */
package com.daldavex.ninety.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldavex.ninety.R;
import com.daldavex.ninety.dialog.LoadingDialog;
import com.daldavex.ninety.network.question.HttpAnsDetail;
import com.daldavex.ninety.util.FastBlur;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.daldavex.http.OnFinishedListener;

public class ViewAnsActivity extends Activity implements View.OnClickListener {

	private ScrollView sv_root;
	private TextView tv_answer;
	private ImageView iv_answer;
	private Button btn_close;
	private RelativeLayout rl_arrow;
	private Button btn_arrow;
	private LinearLayout ll_articles;
	private ImageView iv_article1;
	private ImageView iv_article2;
	private TextView tv_article1;
	private TextView tv_article2;
	/**
	 * Parsed response, set in parseData and read by every image callback and by openArticle, so
	 * those only work after a successful fetch.
	 */
	private AnswerDetail answerDetail;
	private String question_id;
	/**
	 * True while the article bar is in place; it starts true because the bar is shown on entry,
	 * and translation and rotation read it before each flip.
	 */
	private boolean isShow = true;
	/**
	 * Set by an arrow tap and cleared when a slide ends, so scroll toggles and further taps wait
	 * out a running tap-started slide.
	 */
	private boolean isAnim;
	/**
	 * Last scroll offset seen during a drag; the sign of the difference from it gives the scroll
	 * direction.
	 */
	private int currentY;
	private ImageView iv_root;
	private RelativeLayout rl_article1;
	private RelativeLayout rl_article2;
	private LoadingDialog ld;
	/**
	 * Number of image loads started but not yet finished or failed; the dialog closes when it
	 * falls back to zero.
	 */
	private int loadImageCount = 0;
	/**
	 * Height of the article bar from the latest layout pass, used as the distance the bar slides
	 * when hidden.
	 */
	private float height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because it assigns the views and the dialog that the listeners
		// and the network callbacks use.
		initView();
		initListener();
		initData();
	}

	private void initData() {
		question_id = getIntent().getStringExtra("question_id");
		HttpAnsDetail h = new HttpAnsDetail(getApplicationContext(), question_id);
		h.start();
		h.setOnFinishedListener(new OnFinishedListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				parseData(content);
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
				// On a failed request nothing is shown and only the dialog is closed.
				ld.dismiss();
			}
		});

	}

	private void parseData(String content) {
		Gson gson = new Gson();
		// Gson maps the JSON body onto AnswerDetail's nested fields, and showData then reads them
		// without null checks.
		answerDetail = gson.fromJson(content, AnswerDetail.class);
		showData();
	}

	// the loading dialog closes once every pending image has arrived or failed
	private void imageDone() {
		// Example: three loads start, so the count is 3; two complete and one fails, each calling
		// here, so the count goes 2, 1, 0 and the dialog closes on the last call.
		loadImageCount--;
		if (loadImageCount == 0 && ld.isShowing()) {
			ld.dismiss();
		}
	}

	private void showData() {
		// The first picture becomes the screen background, blurred with radius 10, and its arrival
		// also fills in the answer text.
		ImageLoader.getInstance().loadImage(answerDetail.data.answer_detail.article_pic,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadImageCount++;
					}


					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						imageDone();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Bitmap bm = FastBlur.doBlur(loadedImage, 10, false);
						iv_root.setImageBitmap(bm);
						String answer_detail = answerDetail.data.answer_detail.article_desc;
						// The first double line break is dropped, then blank lines, including ones
						// holding a single space, are collapsed to one break; for example
						// "\r\n\r\nA\r\n\r\nB" becomes "A\r\nB".
						answer_detail = answer_detail.replaceFirst("\r\n\r\n", "");
						answer_detail = answer_detail.replaceAll("\r\n \r\n", "\r\n");
						answer_detail = answer_detail.replaceAll("\r\n\r\n", "\r\n");
						tv_answer.setText(answer_detail);
						imageDone();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

		ImageLoader.getInstance().loadImage(answerDetail.data.answer_detail.article_pic_1,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadImageCount++;
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						imageDone();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						iv_answer.setImageBitmap(loadedImage);
						imageDone();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		// Only lists of one or two related articles get cards; with any other size no thumbnail is
		// loaded and the arrow bar's visibility is left as laid out.
		if (answerDetail.data.articles.size() == 1) {
			showArticle1();
		} else if (answerDetail.data.articles.size() == 2) {
			showArticle1();
			showArticle2();
		}
	}

	/**
	 * Fills the second card from list index 1; unlike showArticle1, it does not touch the arrow
	 * bar.
	 */
	private void showArticle2() {
		ImageLoader.getInstance().loadImage(answerDetail.data.articles.get(1).article_pic_2,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadImageCount++;
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						imageDone();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						iv_article2.setImageBitmap(loadedImage);
						tv_article2.setText(answerDetail.data.articles.get(1).article_title);
						rl_article2.setVisibility(View.VISIBLE);
						imageDone();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	private void showArticle1() {
		// The card and the arrow bar become visible only when the thumbnail arrives, so a failed
		// load leaves both as laid out.
		ImageLoader.getInstance().loadImage(answerDetail.data.articles.get(0).article_pic_2,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadImageCount++;
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						imageDone();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						iv_article1.setImageBitmap(loadedImage);
						tv_article1.setText(answerDetail.data.articles.get(0).article_title);
						rl_arrow.setVisibility(View.VISIBLE);
						rl_article1.setVisibility(View.VISIBLE);
						imageDone();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	private void initListener() {
		btn_close.setOnClickListener(this);
		btn_arrow.setOnClickListener(this);
		iv_article1.setOnClickListener(this);
		iv_article2.setOnClickListener(this);
		sv_root.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only drag moves are examined; returning false lets the ScrollView still handle
				// the event and scroll.
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (!isAnim) {
						// scrolling down hides the article bar, scrolling up shows it again
						if (v.getScrollY() - currentY > 0) {
							if (isShow) {
								// translation and rotation read isShow before it is flipped below,
								// so the bar slides down by height and the arrow turns to 180
								// degrees.
								translation(rl_arrow);
								rotation(btn_arrow);
								translation(ll_articles);
								isShow = false;
							}
						} else if (v.getScrollY() - currentY < 0) {
							if (!isShow) {
								translation(rl_arrow);
								rotation(btn_arrow);
								translation(ll_articles);
								isShow = true;
							}
						}
						// Updated on every move, so each comparison covers only the latest step of
						// the drag.
						currentY = v.getScrollY();
					}
					break;
				}
				return false;
			}
		});
	}

	private void initView() {
		setContentView(R.layout.activity_view_ans);
		sv_root = (ScrollView) findViewById(R.id.sv_root);
		tv_answer = (TextView) findViewById(R.id.tv_answer);
		iv_answer = (ImageView) findViewById(R.id.iv_answer);
		btn_close = (Button) findViewById(R.id.btn_close);
		rl_arrow = (RelativeLayout) findViewById(R.id.rl_arrow);
		btn_arrow = (Button) findViewById(R.id.btn_arrow);
		ll_articles = (LinearLayout) findViewById(R.id.ll_articles);
		tv_article1 = (TextView) findViewById(R.id.tv_article1);
		tv_article2 = (TextView) findViewById(R.id.tv_article2);
		iv_article1 = (ImageView) findViewById(R.id.iv_article1);
		iv_article2 = (ImageView) findViewById(R.id.iv_article2);
		rl_article1 = (RelativeLayout) findViewById(R.id.rl_article1);
		rl_article2 = (RelativeLayout) findViewById(R.id.rl_article2);
		iv_root = (ImageView) findViewById(R.id.iv_root);
		// The dialog is shown at once and stays up until imageDone counts all images down or the
		// request fails.
		ld = new LoadingDialog(this);
		ld.setActivity(this);
		ld.show();
		
		// Runs on every layout pass of the window, so height always holds the bar's latest
		// measured size.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				height = ll_articles.getHeight();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		case R.id.btn_arrow:
			if (!isAnim) {
				// Cleared in translation when a slide ends, which blocks repeated taps until then.
				isAnim = true;
				if (isShow) {
					translation(rl_arrow);
					rotation(btn_arrow);
					translation(ll_articles);
				} else {
					translation(rl_arrow);
					rotation(btn_arrow);
					translation(ll_articles);
				}
				// Flipped only after the animations start, because they choose their end values
				// from the old state.
				isShow = !isShow;
			}
			break;
		case R.id.iv_article1:
			openArticle(0);
			break;
		case R.id.iv_article2:
			openArticle(1);
			break;
		}

	}

	private void openArticle(int position) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("BUTTON", false);
		// The article's is_collect number becomes a flag, where any non-zero value means liked.
		intent.putExtra("isLike", answerDetail.data.articles.get(position).is_collect.intValue() != 0);
		intent.putExtra("article_id", answerDetail.data.articles.get(position).article_id);
		intent.putExtra("detail_url", answerDetail.data.articles.get(position).article_url);
		startActivity(intent);
	}

	private void rotation(View view) {
		// When the bar is shown the arrow turns from 0 to 180 degrees, and when it is hidden it
		// turns back; a duration of 0 makes the turn instant.
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", isShow ? 0f : 180f,
				!isShow ? 0f : 180f);
		anim.setDuration(0);
		anim.start();
	}

	private void translation(View view) {
		// Starting from the current offset lets a slide begin where the view already is, even
		// partway through an earlier slide.
		float curTranslationY = view.getTranslationY();

		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY",
				curTranslationY, isShow ? height : 0);
		anim.setDuration(300);
		anim.start();
		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Each call starts its own slide with this listener, so the first slide to end
				// clears isAnim.
				isAnim = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}
}
