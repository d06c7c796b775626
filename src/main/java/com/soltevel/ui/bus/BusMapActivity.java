/*
 * Shows a live school-bus map. initMap asks for route data with MapRequest. When that result
 * arrives, onParseSuccess draws the track polyline and the station and school markers, then asks
 * for the bus position with MapBusRequest. When the position arrives, it places the bus marker
 * with a tappable info window, centres the map and shows the distance to the station. Every reply
 * comes back through the single onParseSuccess callback, which tells them apart by methodid.
 * mBusMap must therefore be set before the bus-location branch runs, and this order follows from
 * chaining the two requests. onResume also polls NewBusReq to show or hide the unread badge on the
 * message button, which opens StationInfoActivity.
 */
package com.soltevel.ui.bus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.MsgCount;
import com.soltevel.bean.SchoolBusLocation;
import com.soltevel.bean.SchoolBusMap;
import com.soltevel.request.MapBusRequest;
import com.soltevel.request.MapRequest;
import com.soltevel.request.NewBusReq;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.ui.widget.BadgeView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

@HandleTitleBar(showBackBtn = true, showRightText = R.string.text_message, showTitleText = R.string.text_bus_location)
public class BusMapActivity extends BaseFragmentActivity implements
        OnParseObserver2<Object>, View.OnClickListener {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Route data from MapRequest. It stays null until the first reply arrives, and both the
     * station button and the distance calculation read it.
     */
    private SchoolBusMap mBusMap;

    private TextView mapTitle;

    private BadgeView badgeView;
    /**
     * Created on the first onResume. Each later resume calls startRequest on it again.
     */
    private NewBusReq newBusReq;
    private String uid;

    /**
     * Marker icons are created when the activity is constructed and are recycled in onDestroy.
     */
    BitmapDescriptor bdBus = BitmapDescriptorFactory
            .fromResource(R.drawable.bus_icon);
    BitmapDescriptor bdSchool = BitmapDescriptorFactory
            .fromResource(R.drawable.bus_begin);
    BitmapDescriptor bdStation = BitmapDescriptorFactory
            .fromResource(R.drawable.bus_end);

    public static void _startActivity(Context cxt) {
        Intent intent = new Intent(cxt, BusMapActivity.class);
        cxt.startActivity(intent);
    }

    private Context mContext = this;
    private InfoWindow mInfoWindow;
    private View tipView;

    /**
     * Opens the detail screen for the bus currently shown. It can only fire once mBusLocation is
     * set, because the info window is only created in that branch.
     */
    private InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
        public void onInfoWindowClick() {
            BusInnerActivity._startActivity(BusMapActivity.this,
                    mBusLocation.getGpsid());
        }
    };
    /**
     * The bus marker is kept so the map and marker click listeners can recognise it by reference
     * or position.
     */
    private Marker mMarkerBus;
    private SchoolBusLocation mBusLocation;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.school_bus_map_activity);

        // The uid is turned into a string once and reused for both map requests.
        uid = new StringBuilder(String.valueOf(getApp().getAccount().getUser().getUid())).toString();

        mapTitle = (TextView) findViewById(R.id.map_title);

        findViewById(R.id.map_left_icon).setOnClickListener(this);
        findViewById(R.id.map_right_icon).setOnClickListener(this);

        int padding = getApp().getPadding();
        View rightView = findViewById(R.id.right_text_id);
        // Padding is given in multiples of the app's base unit. For example, a unit of 2 gives 24
        // on the left and right, 16 on top and 24 at the bottom.
        rightView.setPadding(padding * 12, padding * 8, padding * 12,
                padding * 12);

        rightView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        Drawable msgDrawble = getResources().getDrawable(R.drawable.read_icon);
        // Scales the message icon to two thirds of its intrinsic size, so a 48×48 drawable is
        // drawn at 32×32 (integer division).
        msgDrawble.setBounds(0, 0, msgDrawble.getMinimumWidth() * 2 / 3,
                msgDrawble.getMinimumHeight() * 2 / 3);

        // The transparent badge wraps the right-hand title text and carries the message icon.
        // onParseSuccess only toggles its visibility.
        badgeView = new BadgeView(this, rightView);
        badgeView.setBadgeBackgroundColor(Color.TRANSPARENT);
        badgeView.setCompoundDrawables(null, msgDrawble, null, null);

        // Must come after setContentView because initMap looks up the MapView, and it also fires
        // the first route request.
        initMap();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用onResume
        mMapView.onResume();

        if (newBusReq == null)
            newBusReq = new NewBusReq(this);
        else
            newBusReq.startRequest();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用onPause
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // MapView的生命周期与Activity同步，当activity销毁时需调用onDestroy()
        mMapView.onDestroy();
        super.onDestroy();

        // The descriptors are released only after the map view has been destroyed, so no live
        // overlay still draws them.
        bdBus.recycle();
        bdSchool.recycle();
        bdStation.recycle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                Intent intent = new Intent(this, StationInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.map_left_icon:
                // Both buttons only recentre the map once their data has arrived. Before that,
                // taps are ignored.
                if (mBusLocation != null && mBusLocation.busLocation != null)
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory
                            .newLatLng(mBusLocation.busLocation));
                break;
            case R.id.map_right_icon:
                if (mBusMap != null && mBusMap.stationLocation != null)
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory
                            .newLatLng(mBusMap.stationLocation));
                break;
        }
    }

    @Override
    public void onParseSuccess(Object t, int methodid, Object cbData) {
        switch (methodid) {
        case MapRequest.HASH_CODE:// 查询站点 学校位置信息
            mBusMap = (SchoolBusMap) t;
            // An empty track means no run is in progress, and the toast says it is outside pickup
            // time. Returning here skips the overlays and never requests the bus location, so
            // mBusLocation stays null.
            if (mBusMap.getTrackNodes().size() < 1) {
                displayToast("非校车接送时间");// 没有数据
                return;
            }
            // Any failure while drawing is only printed, so the overlays added before it stay on
            // the map.
            try {
                // 添加轨迹
                OverlayOptions ooPolyline = new PolylineOptions().width(10)
                        .color(Color.BLUE).points(mBusMap.points);
                mBaiduMap.addOverlay(ooPolyline);

                // 添加站点标记
                OverlayOptions ooStation = new MarkerOptions()
                        .position(mBusMap.stationLocation).icon(bdStation)
                        .anchor(0.5f, 0.5f).zIndex(9);
                mBaiduMap.addOverlay(ooStation);
                // 添加学校标记
                OverlayOptions ooSchool = new MarkerOptions()
                        .position(mBusMap.schoolLocation).icon(bdSchool)
                        .anchor(0.5f, 0.5f).zIndex(9);
                // The bus position is requested only after the station location is known, because
                // the MapBusRequest branch reads mBusMap.stationLocation to compute the distance.
                mBaiduMap.addOverlay(ooSchool);
                // 查询校车位置

                new MapBusRequest(uid, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case MapBusRequest.HASH_CODE:// 查询校车位置
            try {
                mBusLocation = (SchoolBusLocation) t;
                OverlayOptions ooBus = new MarkerOptions()
                        .position(mBusLocation.busLocation).icon(bdBus)
                        .anchor(0.5f, 0.5f).zIndex(9);
                // The returned overlay is cast to Marker and kept for the click listeners.
                mMarkerBus = (Marker) mBaiduMap.addOverlay(ooBus);

                // 创建InfoWindow , 传入view， 地理坐标， 点击监听
                mInfoWindow = new InfoWindow(tipView, mBusLocation.busLocation,
                        listener);
                // 显示InfoWindow
                mBaiduMap.showInfoWindow(mInfoWindow);
                // 设置中心点
                mBaiduMap.setMapStatus(MapStatusUpdateFactory
                        .newLatLng(mBusLocation.busLocation));

                // DistanceUtil returns metres as a double, and the cast truncates, so 152.8 m is
                // shown as 152.
                int distance = (int) DistanceUtil.getDistance(
                        mBusMap.stationLocation, mBusLocation.busLocation);

                mapTitle.setText("校车现距离接送点" + distance + "米");
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // The badge is shown only for a positive unread count. A null result hides it.
        case NewBusReq.HASH_CODE:
            MsgCount count = (MsgCount) t;
            badgeView
                    .setVisibility(count != null && count.getCount() > 0);
            break;

        }
    }

    private void initMap() {
        mMapView = (MapView) findViewById(R.id.map);
        mBaiduMap = mMapView.getMap();

        // Looks for the ZoomControls child among the map view's children and hides the first one
        // found.
        int count = mMapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);

        // A single tip view is inflated once and reused by every InfoWindow created later.
        tipView = LayoutInflater.from(mContext).inflate(
                R.layout.check_bus_inner_btn, null);

        mBaiduMap
                .setOnMapClickListener(new BaiduMap.OnMapClickListener() {

                    @Override
                    public boolean onMapPoiClick(MapPoi mapPoi) {
                        return false;
                    }

                    @Override
                    public void onMapClick(LatLng ll) {
                        // A tap anywhere except exactly on the bus marker's coordinates closes the
                        // info window. Before the bus marker exists, map taps do nothing.
                        if (mMarkerBus != null
                                && !(ll.latitude == mMarkerBus.getPosition().latitude && ll.longitude == mMarkerBus
                                        .getPosition().longitude)) {
                            mBaiduMap.hideInfoWindow();
                        }
                    }

                });

        mBaiduMap
                .setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    /**
                     * 地图 Marker 覆盖物点击事件监听函数
                     * 
                     * @param marker
                     *            被点击的 marker
                     */
                    public boolean onMarkerClick(Marker marker) {
                        // Any marker tap first closes the window, and only the bus marker reopens
                        // it. Returning true marks the click as handled.
                        mBaiduMap.hideInfoWindow();
                        if (marker == mMarkerBus) {
                            mBaiduMap.showInfoWindow(mInfoWindow);
                        }
                        return true;
                    }
                });

        // The route request is fired last, after the listeners and the tip view exist for its
        // callbacks to use.
        new MapRequest(uid, this);

    }
}
