package com.soltevel.ui.location;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.bean.WdConfig;
import com.soltevel.bean.WdInfo;
import com.soltevel.bean.WdKanHu;
import com.soltevel.bean.WdStatus;
import com.soltevel.broadcast.bean.HandlePushMsg;
import com.soltevel.request.WdConfig2Request;
import com.soltevel.request.WdConfigRequest;
import com.soltevel.request.WdGpsRequest;
import com.soltevel.request.WdInfoRequest;
import com.soltevel.request.WdKanHuAdd2Req;
import com.soltevel.request.WdKanHuRequest;
import com.soltevel.request.WdRecordReq;
import com.soltevel.request.WdStatusRequest;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.ui.device.ManagementCenterActivity;
import com.soltevel.ui.device.MessageNoticeActivity;
import com.soltevel.ui.start.MainActivity;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class LocationActivity extends BaseNetworkActivity implements
		View.OnClickListener, OnParseObserver2<Object>,
		ArcMenu.OnMenuItemClickListener, MediaPlayer.OnCompletionListener,
		OnGetGeoCoderResultListener, BaiduMap.OnMapLoadedCallback {

	private static final int REQUEST_ENABLE_BT = 3;
	private ArcMenu mArcMenu;
	private Button baby_location_button;
	private Button family_number_button;
	private Button watch_record_button;
	private ImageButton menu_button;
	private ImageButton msg_center_button;
	private ImageButton device_main_bluetooth_button;
	private AlertDialog.Builder builder;
	private AlertDialog dialog = null;
	private Button cancel;
	private Button positive;
	private EditText phoneNumber;
	private View dialogView;
	private BaiduMap mBaiduMap;
	private MapView mMapView = null;
	private GeoCoder mSearch;
	private InfoWindow infoWindow;
	private View markerView;

	private TextView nickname;
	private TextView updateTime;
	private TextView markerAddress;
	private String lastUpdateTime;
	private BitmapDescriptor mMarker;
	private LatLng markerLatLng;
	private SimpleDateFormat formatter;
	private ReceiveBroadCast receiveBroadCast;
	private String babyAddress;
	private SharedPreferences babyPreferences;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private SharedPreferences.Editor babyEditor;
	private BluetoothAdapter bluetoothAdapter;
	private ScanDeviceReceiver scanDeviceReceiver = null;
	private WdStatus wdStatus;
	private WdKanHu wdKanHu;
	private TextView wdPower;
	private ImageView powerImg;
	private int wd_type = -1;
	private String changePhoneNumber;
	private String recordUrl;
	private MediaPlayer mPlayer;
	private int bluetoothMode = 0;
	private Coordinate babyCoordinate;
	private TimeCount locationTimeCount = null;
	private TimeCount recordTimeCount = null;
	private volatile int recordFlag = -1;
	private int connectState;
	private int blueBtnFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("LOCATION_ACTIVITY");
		registerReceiver(receiveBroadCast, filter);

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void initView(Bundle savedInstanceState) {

		super.initView(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_device_main);

		babyPreferences = getSharedPreferences(
				"babysafe_wd_info" + getApp().getAccount().getUser().getUid(),
				Context.MODE_PRIVATE);
		babyEditor = babyPreferences.edit();
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		setView();
		setListener();
		initMap();
		initMarkerView();

		new WdInfoRequest(this, null, this);
		new WdConfig2Request(this, this, this);
		new WdKanHuRequest(this, null, this);

	}

	public void setView() {

		mArcMenu = (ArcMenu) findViewById(R.id.arc);

		baby_location_button = (Button) findViewById(R.id.baby_location_button);
		family_number_button = (Button) findViewById(R.id.family_number_button);
		watch_record_button = (Button) findViewById(R.id.watch_record_button);

		menu_button = (ImageButton) findViewById(R.id.menu_button);
		msg_center_button = (ImageButton) findViewById(R.id.msg_center_button);
		device_main_bluetooth_button = (ImageButton) findViewById(R.id.device_main_bluetooth_button);
		nickname = (TextView) findViewById(R.id.baby_nickname);

		builder = new AlertDialog.Builder(this);

		mSearch = GeoCoder.newInstance();

	}

	public void setListener() {
		findViewById(R.id.baby_location_button).setOnClickListener(this);
		findViewById(R.id.family_number_button).setOnClickListener(this);
		findViewById(R.id.watch_record_button).setOnClickListener(this);
		findViewById(R.id.menu_button).setOnClickListener(this);
		findViewById(R.id.msg_center_button).setOnClickListener(this);
		findViewById(R.id.device_main_bluetooth_button)
				.setOnClickListener(this);

		baby_location_button.setOnClickListener(this);
		watch_record_button.setOnClickListener(this);
		menu_button.setOnClickListener(this);
		msg_center_button.setOnClickListener(this);
		device_main_bluetooth_button.setOnClickListener(this);
		family_number_button.setOnClickListener(this);

		mArcMenu.setOnMenuItemClickListener(this);
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	@Override
	public void onClick(View view, int pos) {
		if (wdKanHu == null) {
			return;
		}
		if (pos == 0) {
			wd_type = 1;
			showDialog("爸爸", wdKanHu.getWd_dad());
		}
		if (pos == 1) {
			wd_type = 2;
			showDialog("妈妈", wdKanHu.getWd_mom());
		}
		if (pos == 2) {
			wd_type = 3;
			showDialog("SOS", wdKanHu.getWd_sos());
		}
		if (pos == 3) {
			wd_type = 4;
			showDialog("监护", wdKanHu.getWd_phone());
		}
	}

	private void showDialog(String text, String phone) {

		dialog = builder.create();
		dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_family_take_of, null);

		positive = (Button) dialogView.findViewById(R.id.dialog_family_positive);
		cancel = (Button) dialogView.findViewById(R.id.dialog_family_cancel);

		positive.setOnClickListener(this);
		cancel.setOnClickListener(this);

		phoneNumber = (EditText) dialogView
				.findViewById(R.id.edit_family_phone_number);
		phoneNumber.setText(phone);

		TextView titleView = (TextView) dialogView
				.findViewById(R.id.txt_family_mumber_name);
		titleView.setText(text);

		dialog.setView(dialogView, 6, 6, 6, 6);
		dialog.show();
		// 设置 弹框的大小
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = display.getWidth();
		params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(LocationActivity.this, MainActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 连接管理中心界面
		case R.id.menu_button:

			Intent intent = new Intent(LocationActivity.this,
					ManagementCenterActivity.class);
			startActivity(intent);
			finish();
			break;
		// 连接消息中心界面
		case R.id.msg_center_button:
			Intent toMessage = new Intent(LocationActivity.this,
					MessageNoticeActivity.class);
			toMessage.putExtra("msgFlag", 1);
			startActivity(toMessage);
			break;
		case R.id.device_main_bluetooth_button:

			if (bluetoothMode == 1) {
				new WdConfigRequest(String.valueOf(1), String.valueOf(0), this,
						this, this);
			} else if (bluetoothMode == 0) {
				new WdConfigRequest(String.valueOf(1), String.valueOf(1), this,
						this, this);
			}
			break;
		case R.id.baby_location_button:
			new WdGpsRequest(this, this, this);
			break;
		case R.id.family_number_button:
			mArcMenu.toggleMenu(300);
			break;
		case R.id.watch_record_button:
			if (recordFlag != 1) {
				new WdRecordReq(this, this, this);
				recordTimeCount = new TimeCount(45000, 1000);
				recordTimeCount.start();
				recordFlag = 0;
				break;
			}
			if (recordFlag == 1) {
				if (recordTimeCount != null) {
					recordTimeCount.cancel();
				}
				watch_record_button.setText("正在播放...");
				recordFlag = -1;
				watch_record_button.setClickable(false);
				if (recordUrl == null || recordUrl.trim().equals("")) {
					displayToast("没有录音");
					onCompletion(null);
					break;
				}
				mPlayer = new MediaPlayer();
				mPlayer.setOnCompletionListener(this);
				try {
					mPlayer.setDataSource(recordUrl);
					mPlayer.prepare();
					mPlayer.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					onCompletion(mPlayer);
				} catch (SecurityException e) {
					e.printStackTrace();
					onCompletion(mPlayer);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					onCompletion(mPlayer);
				} catch (IOException e) {
					e.printStackTrace();
					onCompletion(mPlayer);
				}
				break;
			}
			break;
		// 关闭监护人修改
		case R.id.dialog_family_cancel:
			if (dialog != null) {
				dialog.cancel();
				wd_type = -1;
			}
			break;
		// 提交
		case R.id.dialog_family_positive:
			String inputNumber = phoneNumber.getText().toString();
			if (!TextUtils.isEmpty(inputNumber)
					&& !inputNumber.matches("^[0-9]{1,20}$")) {
				displayToast("手机号码格式错误");
				break;
			} else {
				changePhoneNumber = inputNumber;
				switch (wd_type) {
				case 1:
					if (!inputNumber.equals(wdKanHu.getWd_dad())) {

						handleRequest(inputNumber);
					} else {
						dialog.cancel();
						wd_type = -1;
					}
					break;
				case 2:
					if (!inputNumber.equals(wdKanHu.getWd_mom())) {

						handleRequest(inputNumber);
					} else {
						dialog.cancel();
						wd_type = -1;
					}
					break;
				case 3:
					if (!inputNumber.equals(wdKanHu.getWd_sos())) {

						handleRequest(inputNumber);
					} else {
						dialog.cancel();
						wd_type = -1;

					}
					break;
				case 4:
					if (!inputNumber.equals(wdKanHu.getWd_phone())) {

						handleRequest(inputNumber);
					} else {
						dialog.cancel();
						wd_type = -1;
					}
					break;
				default:
					break;
				}
				break;
			}
		default:
			break;
		}
	}

	private void handleRequest(String inputNumber) {
		new WdKanHuAdd2Req(wd_type, inputNumber, this, this, this);
		if (dialog != null) {
			dialog.cancel();
		}
	}

	public void initMarkerView() {
		markerView = LayoutInflater.from(this).inflate(
				R.layout.layout_location, null);
		markerAddress = (TextView) markerView.findViewById(R.id.txt_address);
		updateTime = (TextView) markerView.findViewById(R.id.txt_update_time);

		powerImg = (ImageView) markerView.findViewById(R.id.img_power);
		wdPower = (TextView) markerView.findViewById(R.id.txt_power);
	}

	public void initInfoWindow() {

		updateTime.setText(lastUpdateTime);
		markerAddress.setText(babyAddress);

		// 信息窗口显示在标记上方
		Point p = mBaiduMap.getProjection().toScreenLocation(markerLatLng);
		p.y -= 47;
		LatLng ll = mBaiduMap.getProjection().fromScreenLocation(p);

		infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(markerView),
				ll, new InfoWindow.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick() {
						mBaiduMap.hideInfoWindow();
					}
				});
		mBaiduMap.showInfoWindow(infoWindow);

	}

	private void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMapLoadedCallback(this);

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory
						.newLatLng(mapPoi.getPosition()));
				return true;
			}

			@Override
			public void onMapClick(LatLng latLng) {

			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {

				markerLatLng = marker.getPosition();
				new WdStatusRequest(LocationActivity.this, LocationActivity.this, LocationActivity.this);
				return true;
			}
		});
	}

	private void babyLocation(Coordinate coordinate) {
		mBaiduMap.clear();
		LatLng latlng = new LatLng(coordinate.getLatitude(),
				coordinate.getLongitude());

		mMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

		OverlayOptions options = new MarkerOptions().position(latlng)
				.icon(mMarker).visible(true);

		mBaiduMap.addOverlay(options);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latlng);
		mBaiduMap.setMapStatus(msu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		if (scanDeviceReceiver != null) {
			unregisterReceiver(scanDeviceReceiver);
		}
		unregisterReceiver(receiveBroadCast);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// 隐藏地图上的缩放控件和图标
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls || child instanceof ImageView) {
				child.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		mBaiduMap.setMyLocationEnabled(true);

	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mBaiduMap.setMyLocationEnabled(false);
	}

	@Override
	public void onParseSuccess(Object t, int id, Object callBackData) {

		switch (id) {
		case WdInfoRequest.HASH_CODE:
			if (t != null) {
				WdInfo wdinfo = (WdInfo) t;
				babyEditor.putInt("wd_id", wdinfo.getWd_id());
				babyEditor.putInt("userid", wdinfo.getUserid());
				babyEditor.putString("wd_code", wdinfo.getWd_code());
				babyEditor.putString("wd_name", wdinfo.getWd_name());
				babyEditor.commit();
				nickname.setText(wdinfo.getWd_name());

			}
			break;
		case WdKanHuRequest.HASH_CODE:
			if (t != null) {
				wdKanHu = (WdKanHu) t;
				babyEditor.putString("wd_dad", wdKanHu.getWd_dad());
				babyEditor.putString("wd_mom", wdKanHu.getWd_mom());
				babyEditor.putString("wd_sos", wdKanHu.getWd_sos());
				babyEditor.putString("wd_phone", wdKanHu.getWd_phone());
				babyEditor.commit();
			}
			break;
		case WdKanHuAdd2Req.HASH_CODE:
			displayToast("指令提交成功");
			if (wd_type == 1) {
				wdKanHu.setWd_dad(changePhoneNumber);
				babyEditor.putString("wd_dad", changePhoneNumber);
				babyEditor.commit();
			} else if (wd_type == 2) {
				wdKanHu.setWd_mom(changePhoneNumber);
				babyEditor.putString("wd_mom", changePhoneNumber);
				babyEditor.commit();
			} else if (wd_type == 3) {
				wdKanHu.setWd_sos(changePhoneNumber);
				babyEditor.putString("wd_sos", changePhoneNumber);
				babyEditor.commit();
			} else if (wd_type == 4) {
				wdKanHu.setWd_phone(changePhoneNumber);
				babyEditor.putString("wd_phone", changePhoneNumber);
				babyEditor.commit();
			}
			wd_type = -1;
			break;
		case WdStatusRequest.HASH_CODE:
			if (t != null) {
				wdStatus = (WdStatus) t;
				initPowerImg(wdStatus.getWd_pow());
				initInfoWindow();

			}
			break;
		case WdRecordReq.HASH_CODE:
			displayToast("正在录音，请您耐心等待，谢谢！");
			watch_record_button.setClickable(false);
			watch_record_button.setText("正在录音...");
			break;
		case WdConfigRequest.HASH_CODE:
			displayToast("指令提交成功");
			if (bluetoothMode == 1) {
				bluetoothMode = 0;
				babyEditor.putInt("wd_run1", bluetoothMode);
				babyEditor.commit();
				device_main_bluetooth_button
						.setImageResource(R.drawable.safetyring_bluetee_click);
			} else if (bluetoothMode == 0) {
				bluetoothMode = 1;
				babyEditor.putInt("wd_run1", bluetoothMode);
				babyEditor.commit();
				device_main_bluetooth_button
						.setImageResource(R.drawable.safetyring_bluetee_normal);
				startBluetooth();
			}
			break;

		case WdGpsRequest.HASH_CODE:
			Toast.makeText(LocationActivity.this, "正在定位，请您耐心等待，谢谢！",
					Toast.LENGTH_LONG).show();
			baby_location_button.setText("正在定位...");
			locationTimeCount = new TimeCount(15000, 1000);
			locationTimeCount.start();
			break;

		case WdConfig2Request.HASH_CODE:
			if (t != null) {
				WdConfig wdconfig = (WdConfig) t;
				babyEditor.putInt("wd_run1", wdconfig.getWd_run1());
				babyEditor.putInt("wd_run2", wdconfig.getWd_run2());
				babyEditor.putInt("wd_run3", wdconfig.getWd_run3());
				babyEditor.commit();
				bluetoothMode = wdconfig.getWd_run1();

				if (bluetoothMode == 1) {
					device_main_bluetooth_button
							.setImageResource(R.drawable.safetyring_bluetee_normal);
					if (blueBtnFlag == 1) {
						startBluetooth();
					} else {
						blueBtnFlag = 1;
					}
				} else {
					device_main_bluetooth_button
							.setImageResource(R.drawable.safetyring_bluetee_click);
				}
			}
			break;
		}

	}

	public void initPowerImg(int power) {
		wdPower.setText(power + "%");
		if (power < 10) {
			powerImg.setImageResource(R.drawable.local_saftyring_power0);
		} else if (power < 20) {
			powerImg.setImageResource(R.drawable.local_saftyring_power1);
		} else if (power < 40) {
			powerImg.setImageResource(R.drawable.local_saftyring_power2);
		} else if (power < 60) {
			powerImg.setImageResource(R.drawable.local_saftyring_power3);
		} else if (power < 80) {
			powerImg.setImageResource(R.drawable.local_saftyring_power4);
		} else if (power < 101) {
			powerImg.setImageResource(R.drawable.local_saftyring_power5);
		}
	}

	public void startBluetooth() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (scanDeviceReceiver != null) {
			unregisterReceiver(scanDeviceReceiver);
		}
		scanDeviceReceiver = new ScanDeviceReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(scanDeviceReceiver, intentFilter);

		// 如果手机蓝牙没有被打开，则执行下面方法
		if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(intent, REQUEST_ENABLE_BT);
		} else {
			scanBluetoothDevice();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			if (resultCode == RESULT_OK) {
				scanBluetoothDevice();
			}
			break;
		default:
			break;
		}
	}

	private void scanBluetoothDevice() {
		if (bluetoothAdapter != null) {
			bluetoothAdapter.startDiscovery();
		}
	}

	private void connect(BluetoothDevice device) throws IOException {
		// 固定的UUID
		final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
		UUID uuid = UUID.fromString(SPP_UUID);
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(uuid);
		socket.connect();
	}

	public void initBabyLocation() {
		preferences = getSharedPreferences(
				"baby_location_msg" + getApp().getAccount().getUser().getUid(),
				Context.MODE_PRIVATE);
		babyCoordinate = new Coordinate();
		babyCoordinate.setLatitude(Double.valueOf(preferences.getString(
				"baby_latitude", "0.0")));
		babyCoordinate.setLongitude(Double.valueOf(preferences.getString(
				"baby_longitude", "0.0")));
		babyAddress = preferences.getString("baby_address", "");
		lastUpdateTime = preferences.getString("last_update_time", "");
		markerLatLng = new LatLng(babyCoordinate.getLatitude(),
				babyCoordinate.getLongitude());
	}

	public void saveBabyLocation() {
		editor = preferences.edit();
		editor.putString("baby_latitude",
				String.valueOf(babyCoordinate.getLatitude()));
		editor.putString("baby_longitude",
				String.valueOf(babyCoordinate.getLongitude()));
		editor.putString("baby_address", babyAddress);
		editor.putString("last_update_time", lastUpdateTime);
		editor.commit();
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		watch_record_button.setText("手表录音");
		watch_record_button.setClickable(true);
		if (player != null) {
			player.release();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// 获取反向地理编码结果
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			displayToast("没有找到检索结果");
			return;
		}
		babyAddress = result.getAddress();
		saveBabyLocation();
		new WdStatusRequest(this, this, this);
	}

	@Override
	public void onMapLoaded() {

		initBabyLocation();
		if(!babyAddress.equals("")&&!lastUpdateTime.equals("")){
			babyLocation(babyCoordinate);
		}
		new WdStatusRequest(this, this, this);
	}

	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 总时长,计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			if (this == recordTimeCount && recordFlag == 1) {
				watch_record_button.setText("手表录音");
				recordFlag = -1;
			} else if (this == recordTimeCount && recordFlag == 0) {
				watch_record_button.setText("手表录音");
				watch_record_button.setClickable(true);
				recordFlag = -1;
			}

			if (this == locationTimeCount) {
				baby_location_button.setText("宝贝定位");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
		}
	}

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// 返回一个HandlePushMsg的对象
			HandlePushMsg pushMsg = (HandlePushMsg) intent
					.getSerializableExtra("pushMsg");

			if (null != pushMsg) {
				switch (pushMsg.getType()) {
				case 4: // 定位
					if (babyCoordinate == null) {
						initBabyLocation();
					}
					if (locationTimeCount != null) {
						locationTimeCount.cancel();
					}

					baby_location_button.setText("宝贝定位");

					Date curDate = new Date(System.currentTimeMillis());
					lastUpdateTime = formatter.format(curDate);
					babyCoordinate.setLatitude(pushMsg.getWd_y());
					babyCoordinate.setLongitude(pushMsg.getWd_x());
					babyLocation(babyCoordinate);
					markerLatLng = new LatLng(babyCoordinate.getLatitude(),
							babyCoordinate.getLongitude());
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(new LatLng(pushMsg.getWd_y(), pushMsg
									.getWd_x())));
					new WdStatusRequest(LocationActivity.this, LocationActivity.this, LocationActivity.this);
					break;
				case 9: // 音频上传
					if (recordTimeCount != null) {
						recordTimeCount.cancel();

						recordTimeCount = new TimeCount(75000, 1000);
						recordTimeCount.start();
						watch_record_button.setClickable(false);
						watch_record_button.setText("正在录音...");
					}
					break;
				case 10: // 录音回传
					recordUrl = pushMsg.getUrl();
					recordFlag = 1;
					watch_record_button.setClickable(true);
					watch_record_button.setText("播放录音");
					recordTimeCount = new TimeCount(20000, 1000);
					recordTimeCount.start();

					break;
				default:
					break;
				}
			}
		}

	}

	class ScanDeviceReceiver extends BroadcastReceiver

	{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 找到设备
			if (action.equals(BluetoothDevice.ACTION_FOUND))

			{
				final BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device != null && device.getName() != null
						&& device.getName().contains("BT520_")) {
					bluetoothAdapter.cancelDiscovery();
					connectState = device.getBondState();

					switch (connectState) {
					case BluetoothDevice.BOND_NONE:

						new Thread() {
							@Override
							public void run() {
								try {
									Method createBondMethod = BluetoothDevice.class
											.getMethod("createBond");
									createBondMethod.invoke(device);
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									e.printStackTrace();
								} catch (NoSuchMethodException e) {
									e.printStackTrace();
								}
							}
						}.start();

						break;
					case BluetoothDevice.BOND_BONDED:
						new Thread() {
							@Override
							public void run() {
								try {
									connect(device);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}.start();
						break;
					default:
						break;
					}
				}
			}
			// 状态改变的广播
			else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				final BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device != null && device.getName() != null
						&& device.getName().contains("BT520_")) {
					connectState = device.getBondState();
					switch (connectState) {
					case BluetoothDevice.BOND_BONDED:
						new Thread() {
							@Override
							public void run() {
								try {
									connect(device);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}.start();
						break;
					default:
						break;
					}

				}
			}
		}
	}

}
