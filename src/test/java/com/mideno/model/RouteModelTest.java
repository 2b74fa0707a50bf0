/*
 * Checks how RouteModel picks the interface address. getUrl appends /interface to the stored route
 * URL and asks the route server only when no route URL is stored. switchUrl moves the first
 * trimmed fallback into the route URL and drops it from the list. Once the list is used up, it
 * leaves an empty address so the next getUrl asks the server again. A failed fetch stores an empty
 * address, which gives just /interface.
 */
package com.mideno.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mideno.AppTestBase;
import com.mideno.entity.Route;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class RouteModelTest extends AppTestBase {

	@Test
	public void routeIsFetchedOnceThenTheStoredOneWins() throws Exception {
		assertEquals("http://127.0.0.1:8880/interface", RouteModel.getUrl(app));
		assertEquals("http://127.0.0.1:8880", RouteModel.getFromLocal(app).getRouteUrl());
		// With a route already stored, the stopped server is never asked.
		stopServer();
		assertEquals("http://127.0.0.1:8880/interface", RouteModel.getUrl(app));
		startServer();
	}

	@Test
	public void switchUrlWalksTheTrimmedFallbacksThenFetchesAgain() throws Exception {
		Route route = new Route();
		route.setRouteUrl("http://a");
		route.setUrlList(new ArrayList<String>(Arrays.asList(" http://b ", "http://c")));
		RouteModel.save(app, route);

		RouteModel.switchUrl(app);
		assertEquals("http://b/interface", RouteModel.getUrl(app));
		RouteModel.switchUrl(app);
		assertEquals("http://c/interface", RouteModel.getUrl(app));
		assertTrue(RouteModel.getFromLocal(app).getUrlList().isEmpty());
		// With the list used up the address is empty, so the next look-up asks the route server.
		RouteModel.switchUrl(app);
		assertEquals("", RouteModel.getFromLocal(app).getRouteUrl());
		assertEquals("http://127.0.0.1:8880/interface", RouteModel.getUrl(app));
	}

	@Test
	public void aFailedRouteRequestLeavesNoAddress() throws Exception {
		stopServer();
		assertEquals("/interface", RouteModel.getUrl(app));
		startServer();
		// An empty address with fallbacks promotes the first one.
		Route route = new Route();
		route.setRouteUrl("");
		route.setUrlList(new ArrayList<String>(Arrays.asList("http://b")));
		RouteModel.save(app, route);
		assertEquals("http://b/interface", RouteModel.getUrl(app));
	}
}
