package com.daldavex.ninety.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daldavex.ninety.Backend;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JGameList;
import com.daldavex.ninety.network.login.HttpLogin;
import com.daldavex.ninety.util.Encryption;
import com.daldavex.ninety.util.MD5;

import org.daldavex.http.LooaHttpBase;
import org.daldavex.http.OnFinishedListener;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** The app's network base classes against the stand-in, the digests and the JSON-to-bean parsing. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	private final StandInServer server = Backend.SERVER;
	/**
	 * Slot 0 holds the success content and slot 1 the failure content; both start null in each new
	 * test instance.
	 */
	private final String[] answer = new String[2];

	private void call(LooaHttpBase http) {
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				answer[0] = content;
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
				answer[1] = content;
			}
		});
		Backend.await(() -> answer[0] != null || answer[1] != null);
	}

	@Test
	public void aRequestReachesTheStandInThroughTheSetting() throws Exception {
		call(new HttpLogin("13800000000", "123456"));
		assertNull(answer[1]);
		// The "data" value is read as a string and parsed again; the mobile 13800000000 logs in as
		// user 1.
		assertEquals("1", new JSONObject(new JSONObject(answer[0]).getString("data")).getString("user_id"));
	}

	@Test
	public void aRefusedRequestCarriesResultMsgToOnFailure() throws Exception {
		call(new HttpLogin("13800000000", "wrong!"));
		assertNull(answer[0]);
		// A refused login has result 0 and must carry resultMsg; getString throws if the key is
		// missing, which fails the test.
		assertEquals(0, new JSONObject(answer[1]).getInt("result"));
		new JSONObject(answer[1]).getString("resultMsg");
	}

	@Test
	public void digestsAreLowercaseHex() {
		// These are the known digests of "abc" in lowercase hex: 64 characters for SHA-256 and 32
		// for MD5.
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Encryption.sha256Encode("abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.MD_5("abc"));
	}

	@Test
	public void listAnswersParseIntoBeans() {
		JGameList j = new Data<JGameList>().parse(
				"{\"method\":\"Question/getList\",\"result\":1,\"data\":[{\"qid\":\"7\",\"type\":1,\"is_answer\":1}]}", JGameList.class);
		assertEquals("7", j.getData().get(0).getQid());
		assertEquals(1, j.getData().get(0).getIs_answer());
		// Malformed JSON makes parse return null rather than throw.
		assertNull(new Data<JGameList>().parse("{not json", JGameList.class));
	}
}
