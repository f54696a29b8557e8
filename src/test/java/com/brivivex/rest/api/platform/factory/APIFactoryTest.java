/*
 * Runs each HTTP job class through APIFactory.runAPI against a MockWebServer bound to loopback,
 * started before each test and shut down after it. delegate names the job class by its simple
 * name, and reply queues one canned response per call. Each test then checks the recorded request
 * and the Detail objects parsed from the reply. OrderDetail and ItemDetail are the beans that
 * parsing fills, including the nested items list.
 */
package com.brivivex.rest.api.platform.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.common.detail.MessageDetail;
import com.brivivex.rest.api.platform.service.ServiceDelegate;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each library job run through APIFactory.runAPI as the app calls it, against a local server. */
public class APIFactoryTest {

	/** Test beans: the XML paths read the public detailName and the private fields by reflection. */
	public static class ItemDetail extends Detail {
		/**
		 * When written as XML, each items element is tagged with this value, "item"; when read,
		 * elements match the field name "items", as in the XML constant.
		 */
		public String detailName = "item";
		private String name;
		private int qty;
	}

	public static class OrderDetail extends Detail {
		/**
		 * Serialised JSON starts with this field, and XML uses it as the element name of each
		 * order.
		 */
		public String detailName = "order";
		private String id;
		private ArrayList<ItemDetail> items;
		private String note;
	}

	/**
	 * Two orders: the first with id 7 and two items (a/2, b/3), the second with only id 8. Every
	 * XML test expects exactly this shape back.
	 */
	private static final String XML = "<orders><order><id>7</id><items><name>a</name><qty>2</qty></items>"
			+ "<items><name>b</name><qty>3</qty></items></order><order><id>8</id></order></orders>";

	private final MockWebServer server = new MockWebServer();
	private final APIFactory factory = new APIFactory();

	@Before
	public void start() throws Exception {
		// Port 0 takes any free port; delegate reads it back through getPort.
		server.start(InetAddress.getByName("127.0.0.1"), 0);
	}

	@After
	public void stop() throws Exception {
		server.shutdown();
	}

	private ServiceDelegate delegate(String endpoint, String api, String method) {
		// The base ends in "/" and the endpoint is appended to it, so "auth/login" is requested as
		// /auth/login.
		return new ServiceDelegate("http://127.0.0.1:" + server.getPort() + "/", endpoint,
				"com.brivivex.rest.api.platform.implementations." + api, method);
	}

	/**
	 * Takes key, value pairs; map("a", "1", "b", "2") gives two entries, and an odd count fails on
	 * the missing value.
	 */
	private static HashMap<String, String> map(String... keyValues) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			map.put(keyValues[i], keyValues[i + 1]);
		return map;
	}

	private void reply(int code, String body) {
		// Queued replies answer requests in order, one each, so a test making two calls queues
		// two.
		server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
	}

	private static OrderDetail order(String id, String itemName, int qty) {
		OrderDetail order = new OrderDetail();
		order.id = id;
		order.items = new ArrayList<ItemDetail>();
		ItemDetail item = new ItemDetail();
		item.name = itemName;
		item.qty = qty;
		order.items.add(item);
		return order;
	}

	@Test
	public void parameterizedPostSendsFormAndHeadersAndReadsJsonIntoCallersDetail() throws Exception {
		reply(200, "{\"id\":\"7\",\"items\":[{\"name\":\"a\",\"qty\":2}]}");
		// The parameters arrive form-encoded ("@" as %40), and both headers are passed through as
		// given.
		ArrayList<? extends Detail> out = factory.runAPI(delegate("auth/login", "PostParameterizedAPI", "POST"),
				new OrderDetail(), map("email", "a@b.c"), map("Launcher", "Android", "Cookie", "authToken=t;"));

		OrderDetail order = (OrderDetail) out.get(0);
		assertEquals("7", order.id);
		assertEquals(2, order.items.get(0).qty);
		// The HTTP status is kept on the returned detail as a string.
		assertEquals("200", order.getStatusCode());
		RecordedRequest request = server.takeRequest();
		assertEquals("POST /auth/login", request.getMethod() + " " + request.getPath());
		assertEquals("email=a%40b.c", request.getBody().readUtf8());
		assertEquals("Android", request.getHeader("Launcher"));
		assertEquals("authToken=t;", request.getHeader("Cookie"));
	}

	@Test
	public void jsonPostSendsDetailAndReadsArray() throws Exception {
		// A JSON array gives one detail of the caller's type per element.
		reply(200, "[{\"id\":\"1\"},{\"id\":\"2\"}]");
		ArrayList<? extends Detail> out = factory.runAPI(delegate("customer/save", "PostJsonAPI", "POST"),
				order("9", "a", 2), map());

		assertEquals(2, out.size());
		assertEquals("2", ((OrderDetail) out.get(1)).id);
		RecordedRequest request = server.takeRequest();
		assertEquals("POST", request.getMethod());
		assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
		// The nested item carries its own detailName, because public fields are serialised too.
		assertTrue(request.getBody().readUtf8().contains("\"id\":\"9\",\"items\":[{\"detailName\":\"item\",\"name\":\"a\",\"qty\":2"));
	}

	@Test
	public void getAppendsParametersToUrl() throws Exception {
		reply(200, "[{\"id\":\"IN\"}]");
		ArrayList<? extends Detail> out = factory.runAPI(delegate("country/list?", "GetJsonAPI", "GET"),
				new OrderDetail(), map("page", "2"), map());

		assertEquals("IN", ((OrderDetail) out.get(0)).id);
		RecordedRequest request = server.takeRequest();
		// The parameters go after the endpoint with a leading "&", so "country/list?" becomes
		// "?&page=2".
		assertEquals("GET /country/list?&page=2", request.getMethod() + " " + request.getPath());
	}

	@Test
	public void jsonPutSendsDetail() throws Exception {
		reply(200, "{\"id\":\"9\"}");
		ArrayList<? extends Detail> out = factory.runAPI(delegate("order/update", "PutJsonAPI", "PUT"),
				order("9", "a", 2), map());

		assertEquals("9", ((OrderDetail) out.get(0)).id);
		RecordedRequest request = server.takeRequest();
		assertEquals("PUT", request.getMethod());
		assertTrue(request.getBody().readUtf8().startsWith("{\"detailName\":\"order\",\"id\":\"9\""));
	}

	@Test
	public void parameterizedPutSendsEncodedParameters() throws Exception {
		reply(200, "{\"id\":\"9\"}");
		ArrayList<? extends Detail> out = factory.runAPI(delegate("order/update", "PutParameterizedAPI", "PUT"),
				new OrderDetail(), map("note", "a b"), map());

		assertEquals("9", ((OrderDetail) out.get(0)).id);
		RecordedRequest request = server.takeRequest();
		assertEquals("PUT", request.getMethod());
		assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
		// getParamUrl's leading "&" is part of the body
		assertEquals("&note=a+b", request.getBody().readUtf8());
	}

	@Test
	public void deleteSendsParametersAsQuery() throws Exception {
		reply(200, "{\"successMessage\":\"Deleted\"}");
		// A reply holding only successMessage comes back as a MessageDetail, not as the caller's
		// OrderDetail.
		ArrayList<? extends Detail> out = factory.runAPI(delegate("wish/delete", "DeleteJsonAPI", "DELETE"),
				new OrderDetail(), map("id", "5"), map());

		assertEquals("Deleted", ((MessageDetail) out.get(0)).getSuccessMessage());
		RecordedRequest request = server.takeRequest();
		// Here the query starts with "?" straight after the endpoint, unlike the GET case.
		assertEquals("DELETE /wish/delete?id=5", request.getMethod() + " " + request.getPath());
	}

	@Test
	public void xmlVariantsReadRepliesWithNestedLists() throws Exception {
		String[][] cases = { { "GetXmlAPI", "GET" }, { "PostXmlAPI", "POST" }, { "PutXmlAPI", "PUT" },
				{ "DeleteXmlAPI", "DELETE" } };
		for (String[] c : cases) {
			reply(200, XML);
			ServiceDelegate sd = delegate("orders?", c[0], c[1]);
			// POST and PUT start with "P": they send the order as an XML body, while GET and
			// DELETE put the id in the URL.
			boolean withBody = c[1].startsWith("P");
			ArrayList<? extends Detail> out = withBody ? factory.runAPI(sd, order("7", "a", 2), map())
					: factory.runAPI(sd, new OrderDetail(), map("id", "7"), map());

			RecordedRequest request = server.takeRequest();
			assertEquals(c[0], c[1], request.getMethod());
			if (withBody)
				assertTrue(c[0], request.getBody().readUtf8()
						.endsWith("<order><id>7</id><item><name>a</name><qty>2</qty></item></order>"));
			else
				assertEquals(c[0], "/orders?&id=7", request.getPath());
			assertEquals(c[0], 2, out.size());
			OrderDetail first = (OrderDetail) out.get(0);
			assertEquals(c[0], "7", first.id);
			assertEquals(c[0], 2, first.items.size());
			assertEquals(c[0], "b", first.items.get(1).name);
			assertEquals(c[0], 3, first.items.get(1).qty);
			assertEquals(c[0], "8", ((OrderDetail) out.get(1)).id);
		}
	}

	@Test
	public void xmlPostAndPutSendAListAsXml() throws Exception {
		OrderDetail second = new OrderDetail();
		second.id = "8";
		second.note = "n";
		ArrayList<OrderDetail> orders = new ArrayList<OrderDetail>();
		orders.add(order("7", "a", 2));
		orders.add(second);
		for (String[] c : new String[][] { { "PostXmlAPI", "POST" }, { "PutXmlAPI", "PUT" } }) {
			reply(200, XML);
			// This overload takes the list to send first; the list is written inside one <orders>
			// element.
			ArrayList<? extends Detail> out = factory.runAPI(delegate("orders", c[0], c[1]), orders, new OrderDetail(), map());

			assertEquals(c[0], 2, out.size());
			RecordedRequest request = server.takeRequest();
			assertEquals(c[0], c[1], request.getMethod());
			// the null item list leaves the note after it in place
			assertTrue(c[0], request.getBody().readUtf8().endsWith("<orders><order><id>7</id><item><name>a</name>"
					+ "<qty>2</qty></item></order><order><id>8</id><note>n</note></order></orders>"));
		}
	}

	@Test
	public void messageRepliesBecomeMessageDetailUnlessSuccessCarriesUsername() throws Exception {
		ServiceDelegate sd = delegate("auth/login", "PostParameterizedAPI", "POST");
		reply(200, "{\"errorMessage\":\"Wrong password\"}");
		reply(200, "{\"successMessage\":\"Welcome\",\"username\":\"amy\",\"id\":\"3\"}");

		// The two queued replies are consumed in order. Only errorMessage gives a MessageDetail.
		// The second reply has successMessage plus username, so it parses into the caller's
		// OrderDetail with id 3.
		MessageDetail error = (MessageDetail) factory.runAPI(sd, new OrderDetail(), map(), map()).get(0);
		assertEquals("Wrong password", error.getErrorMessage());
		assertEquals("3", ((OrderDetail) factory.runAPI(sd, new OrderDetail(), map(), map()).get(0)).id);
	}

	@Test
	public void serverErrorsBecomeFixedMessages() throws Exception {
		// 500 gets its own message, while 503 and 404 share the connect message; each keeps its
		// HTTP code as the status.
		String[][] cases = { { "500", "We are unable to process your request. Please try after some time." },
				{ "503", "Unable to connect with the server. Please try after some time." },
				{ "404", "Unable to connect with the server. Please try after some time." } };
		for (String[] c : cases) {
			reply(Integer.parseInt(c[0]), "<html>failure</html>");
			MessageDetail message = (MessageDetail) factory.runAPI(delegate("auth/login", "PostParameterizedAPI",
					"POST"), new OrderDetail(), map(), map()).get(0);
			assertEquals(c[1], message.getErrorMessage());
			assertEquals(c[0], message.getStatusCode());
		}
	}

	@Test
	public void noConnectionGives420() throws Exception {
		ServiceDelegate sd = delegate("auth/login", "PostParameterizedAPI", "POST");
		// Shutting the server down before the call makes the connection fail, which runAPI reports
		// as status 420.
		server.shutdown();
		MessageDetail message = (MessageDetail) factory.runAPI(sd, new OrderDetail(), map(), map()).get(0);
		assertEquals("420", message.getStatusCode());
		assertEquals("Unable to connect with the server. Please check your internet connection and try again.",
				message.getErrorMessage());
	}
}
