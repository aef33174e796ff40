/*
 * Calls the HTTP API classes directly, without screens. An unknown comment id must raise
 * ErrorException holding the server's message. Comment pages must report the total and whether
 * they are the last. The response reader must return the same text for gzip and plain bodies.
 */
package com.priridor.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renrero.asyntask.RegisterAsynTask;
import com.renrero.entity.Comment;
import com.renrero.error.ErrorException;
import com.renrero.http.HttpApiRenreRo;
import com.renrero.http.HttpApiRenreRoV;
import com.renrero.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
	@ClassRule
	public static final ExternalResource backend = TestSupport.backend();

	@Test
	public void notFoundThrowsWithTheServersMessage() throws Exception {
		try {
			// "999" is taken as an id that no comment in this backend has.
			new HttpApiRenreRoV(RuntimeEnvironment.getApplication()).sameComments("999", 15, 0);
			fail();
		} catch (ErrorException e) {
			// getErrorMsg parses the exception's text to pull out the server's message.
			assertEquals("评论不存在", JsonUtil.getErrorMsg(e.toString()));
		}
	}

	@Test
	public void pagesTellTheTotalAndWhichIsLast() throws Exception {
		HttpApiRenreRoV http = new HttpApiRenreRoV(RuntimeEnvironment.getApplication());
		RegisterAsynTask.saveUserLoginInfo(JsonUtil.user(http.register("pager", "secret1", "", "女")));
		for (int i = 0; i < 16; i++) {
			// Empty comments are enough here, since only their number matters.
			http.comment(new Comment());
		}
		// Sixteen comments in pages of fifteen: page 0 holds fifteen and is not last, and page 1
		// holds the one left and is last.
		String first = http.comments(15, 0);
		String second = http.comments(15, 1);
		assertEquals(16, JsonUtil.total(first));
		assertFalse(JsonUtil.isLastPage(first));
		assertTrue(JsonUtil.isLastPage(second));
		assertEquals(1, JsonUtil.comments(second).size());
	}

	@Test
	public void gzipAndPlainBodiesReadAlike() throws Exception {
		String json = "{\"message\":\"评论不存在\"}";
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		// The same JSON arrives once gzipped and once plain; the reader must tell the two apart
		// and yield identical text.
		for (byte[] body : new byte[][] { zipped.toByteArray(), json.getBytes(StandardCharsets.UTF_8) }) {
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
			response.setEntity(new ByteArrayEntity(body));
			assertEquals(json, HttpApiRenreRo.getJsonStringFromGZIP(response));
		}
		BasicHttpResponse broken = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		// A body the reader cannot fully decode must raise IOException rather than return any
		// text.
		broken.setEntity(new ByteArrayEntity(new byte[] { 0x1f, (byte) 0x8b, 1, 2, 3 }));
		try {
			HttpApiRenreRo.getJsonStringFromGZIP(broken);
			fail();
		} catch (IOException e) {
		}
	}
}
