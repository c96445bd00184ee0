/*
 * Checks a question card on the main screen: its video download and playback controls, the share
 * and description dialogs, and the answer button of an earlier card. VideoDownLoad is also tested
 * on its own against a JDK HttpServer on a free loopback port, which serves 22,000,000 bytes once
 * with a declared length and once chunked, while every reported percent is collected. A 404 from
 * the test server's media path must be reported with its code rather than waited on.
 */
package com.daldavex.ninety.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.daldavex.ninety.Backend;
import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.MainActivity;
import com.daldavex.ninety.activity.ViewAnsActivity;
import com.daldavex.ninety.dialog.DescribeDia;
import com.daldavex.ninety.dialog.ShareDialog;
import com.daldavex.ninety.network.download.VideoDownLoad;
import com.daldavex.ninety.util.FilePath;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** A question card: its video, share, description and the answer button of an older card. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

	private final StandInServer server = Backend.SERVER;

	@Test
	public void videoDownloadsThenPlaysPausesEndsWithRepeatAndShare() {
		Game.logIn();
		MainActivity main = Game.main();
		View card = Game.card(main, "世界上最长的城墙叫什么？");
		File file = new File(FilePath.VIDEO + "q2.mp4");
		// Playback is tried only once the card's video file has all 16384 bytes on disk.
		Backend.await(() -> file.length() == 16384);
		View play = card.findViewById(R.id.btn_item_play_video);
		// The click is repeated inside the wait, so an early click that leaves the button showing
		// is retried until it hides.
		Backend.await(() -> {
			play.performClick();
			return play.getVisibility() == View.GONE;
		});
		VideoView video = card.findViewById(R.id.video);
		assertTrue(video.isPlaying());
		// pause and resume by tapping the video
		card.findViewById(R.id.rl_item_stop_video).performClick();
		// Each tap on the video toggles the pause icon: shown on the first tap, hidden on the
		// second.
		assertEquals(View.VISIBLE, card.findViewById(R.id.iv_item_pause).getVisibility());
		card.findViewById(R.id.rl_item_stop_video).performClick();
		assertEquals(View.GONE, card.findViewById(R.id.iv_item_pause).getVisibility());
		// the stand-in's few bytes never start playing: after 5 s the retry hint (M20)
		Backend.await(() -> "播放失败，点击重试".equals(Game.header(main)));
		// the end of the video brings repeat and share
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		// Completion shows repeat and share while the play button stays hidden; repeat hides them
		// again and restarts playback.
		assertEquals(View.VISIBLE, card.findViewById(R.id.ig_rl_repeatandshare).getVisibility());
		assertEquals(View.GONE, play.getVisibility());
		card.findViewById(R.id.ig_btn_repeat).performClick();
		assertEquals(View.GONE, card.findViewById(R.id.ig_rl_repeatandshare).getVisibility());
		assertTrue(video.isPlaying());
	}

	@Test
	public void videoDownloadKeepsItsPercentInRangeAndReportsAMissingFile() throws Exception {
		// M12: 22 MB, with and without a length: the percent stays within 0..100
		int size = 22000000;
		HttpServer big = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		big.createContext("/", ex -> {
			// Paths starting with /len declare the full size; a length of 0 makes the JDK server
			// send the body chunked with no length.
			ex.sendResponseHeaders(200, ex.getRequestURI().getPath().startsWith("/len") ? size : 0);
			OutputStream out = ex.getResponseBody();
			byte[] b = new byte[65536];
			// Writes in 64 KiB blocks with a shorter last one: 335 blocks of 65,536 make
			// 21,954,560 bytes, then 45,440 more reach 22,000,000.
			for (int n = 0; n < size; n += b.length) {
				out.write(b, 0, Math.min(b.length, size - n));
			}
			out.close();
		});
		big.start();
		String dir = Files.createTempDirectory("video").toString() + "/";
		List<Integer> percents = new ArrayList<Integer>();
		// Slot 0 holds the result of the two sized downloads, slot 1 the code from the missing
		// file.
		String[] end = new String[2];
		try {
			for (String path : new String[] { "/len.mp4", "/chunked.mp4" }) {
				VideoDownLoad d = new VideoDownLoad("http://127.0.0.1:" + big.getAddress().getPort() + path);
				d.setOnDownProgress((percent, position) -> percents.add(percent), 0);
				d.setOnLoadFinished((result, code, position) -> end[0] = result);
				d.start(dir, "v.mp4");
				// The asserts come right after start with no wait, so the download must have
				// finished by the time start returns.
				assertEquals("1", end[0]);
				// Both runs write the same file name, so each must leave exactly the full size on
				// disk.
				assertEquals(size, new File(dir + "v.mp4").length());
			}
		} finally {
			big.stop(0);
			new File(dir + "v.mp4").delete();
		}
		// Percents from both runs are pooled: none may be negative and the largest must be exactly
		// 100.
		assertTrue(Collections.min(percents) >= 0 && Collections.max(percents) == 100);
		// M23: a missing file (404) is reported, not waited for
		VideoDownLoad missing = new VideoDownLoad(server.media() + "no-such-video.mp4");
		missing.setOnDownProgress((percent, position) -> percents.add(percent), 0);
		missing.setOnLoadFinished((result, code, position) -> end[1] = code);
		missing.start(dir, "gone.mp4");
		assertEquals("404", end[1]);
	}

	@Test
	public void shareOpensTheShareSheetAndTheTextOpensTheDescription() {
		Game.logIn();
		MainActivity main = Game.main();
		View card = Game.card(main, "世界上最长的城墙叫什么？");
		card.findViewById(R.id.ig_btn_share).performClick();
		Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		// Each share target is clicked with no assertion; the test only requires that none throws.
		for (int id : new int[] { R.id.ds_btn_wechatmoment, R.id.ds_btn_wechat, R.id.ds_btn_qq, R.id.ds_btn_weibo }) {
			share.findViewById(id).performClick();
		}
		share.dismiss();

		card.findViewById(R.id.tv_item_video_content).performClick();
		Dialog describe = ShadowDialog.getLatestDialog();
		assertTrue(describe instanceof DescribeDia);
		// The description text is trimmed before the comparison, so padding around it does not
		// matter.
		assertEquals("它蜿蜒在北方的山脊上。", ((TextView) describe.findViewById(R.id.tv_dia_describe)).getText().toString().trim());
		describe.findViewById(R.id.btn_dia_describe_close).performClick();
		assertTrue(!describe.isShowing());
	}

	@Test
	public void olderCardAnswerButtonOpensItsAnswer() {
		Game.logIn();
		MainActivity main = Game.main();
		// Page 0 holds the earlier card, chapter 1, whose timer-over mark is shown.
		Game.pager(main).setCurrentItem(0, false);
		assertEquals("1", ((TextView) main.findViewById(R.id.tv_chapter)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_timer_over).getVisibility());
		Game.card(main, "零仔出发了，它在找什么？").findViewById(R.id.btn_item_ans).performClick();
		// The earlier card's button opens its answer view for question "1" instead of an answer
		// screen.
		assertEquals("1", Game.next(ViewAnsActivity.class).getStringExtra("question_id"));
		// M5: back to the current card
		main.findViewById(R.id.ib_tab_reback).performClick();
		// The back-to-current tab returns the pager to index 1, chapter 2.
		assertEquals(1, Game.pager(main).getCurrentItem());
		assertEquals("2", ((TextView) main.findViewById(R.id.tv_chapter)).getText().toString());
	}
}
