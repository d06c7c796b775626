/*
 * Exercises the school-bus screens through the static TestEnv helpers. openMap returns only once
 * the title shows a distance, which shows the bus data has arrived. The map test reads private map
 * overlay fields by reflection to count the route line and the markers. The other tests open the
 * interior photo from the bus marker's window, and list the station messages while checking that
 * the bus count and update time are reset.
 */
package com.soltevel.device;

import static com.soltevel.TestEnv.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.bean.StationInfo;
import com.soltevel.ui.bus.BusInnerActivity;
import com.soltevel.ui.bus.BusMapActivity;
import com.soltevel.ui.bus.StationInfoActivity;
import com.soltevel.ui.image.ImageViewer3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** School bus: route and position on the map, the photo from inside the bus, the station messages. */
@RunWith(RobolectricTestRunner.class)
public class BusTest {

	@Before
	public void setUp() throws Exception {
		login();
	}

	private BusMapActivity openMap() {
		BusMapActivity map = open(BusMapActivity.class);
		// The title gets this prefix only after the bus position has loaded, so tests start with
		// the map filled.
		waitFor(() -> text(map, R.id.map_title).startsWith("校车现距离接送点"));
		return map;
	}

	/**
	 * getDeclaredField sees fields of the object's own class only, not inherited ones. A renamed
	 * field throws NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void mapShowsRouteStationSchoolAndBus() throws Exception {
		BusMapActivity map = openMap();

		// station 22.5480,114.0650 and bus 22.5470,114.0640 (data.json): about 150 m apart
		Matcher m = Pattern.compile("校车现距离接送点(\\d+)米").matcher(text(map, R.id.map_title));
		assertTrue(m.matches());
		int metres = Integer.parseInt(m.group(1));
		assertTrue(metres + " m", metres > 120 && metres < 180);

		MapView mapView = (MapView) map.findViewById(R.id.map);
		List<?> overlays = (List<?>) field(mapView.getMap(), "overlays");
		int lines = 0, markers = 0;
		for (Object o : overlays) {
			if (o instanceof Polyline) {
				lines++;
				// The route is the single polyline, with four points.
				assertEquals(4, ((List<?>) field(o, "points")).size());
			} else if (o instanceof Marker) {
				markers++;
			}
		}
		assertEquals(1, lines);
		// Three markers; the test name takes them for the station, the school and the bus.
		assertEquals(3, markers);
		// the bus marker's window is shown on the map
		assertNotNull(findText(mapView, map.getString(R.string.device_check_bus_inner)));
	}

	@Test
	public void busWindowOpensInteriorPhoto() {
		BusMapActivity map = openMap();
		findText(map.findViewById(R.id.map), map.getString(R.string.device_check_bus_inner)).performClick();

		Intent intent = next(map, BusInnerActivity.class);
		// The bus to show is passed as "gpsId".
		assertEquals("BUS01", intent.getStringExtra("gpsId"));
		BusInnerActivity inner = open(BusInnerActivity.class, intent);
		waitText(inner, R.id.text_title_id, "粤B·12345校车状态");
		// The update time reads as month, day, then hours:minutes.
		assertTrue(text(inner, R.id.bus_inner_update_time).matches("校车时间：\\d+月\\d+日 \\d\\d:\\d\\d"));

		inner.findViewById(R.id.bus_inner_img).performClick();
		next(inner, ImageViewer3.class);
	}

	@Test
	public void stationMessagesListedAndBusCountReset() {
		// Raising the count first means the 0 checked at the end proves the station screen cleared
		// it.
		AppManager.getInstance().getNumConf().addBusNum();
		BusMapActivity map = openMap();
		map.findViewById(R.id.right_text_id).performClick();

		// In seconds, to compare with getBusUpdateTime below.
		long before = System.currentTimeMillis() / 1000;
		StationInfoActivity station = follow(map, StationInfoActivity.class);
		ListView list = ((PullToRefreshListView) station.findViewById(R.id.common_list_view_id)).getRefreshableView();
		// the first page is asked for by the list's refresh animation, posted 300 ms later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		waitFor(() -> rows(list) > 0);
		// only the messages to this child's stop (uid 301)
		assertEquals(1, rows(list));
		// Skips header views to reach the first data row.
		StationInfo info = (StationInfo) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("校车已到达华强北站", info.getTitle());

		assertEquals(0, AppManager.getInstance().getNumConf().getBusNum());
		assertTrue(AppManager.getInstance().getTimePref().getBusUpdateTime() >= before);
	}
}
