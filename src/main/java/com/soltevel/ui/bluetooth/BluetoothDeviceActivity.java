/*
 * Makes sure Bluetooth is on and then runs a discovery scan. For each device found, it requests
 * bonding and shows the device name in a TextView and a toast. If the user agrees to turn
 * Bluetooth on, the scan starts from onActivityResult. One receiver handles both the found and the
 * discovery-finished broadcasts. A list adapter and its view holder are declared alongside.
 */
package com.soltevel.ui.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltevel.R;

import java.util.ArrayList;

public class BluetoothDeviceActivity extends Activity implements View.OnClickListener {
	private final static int REQUEST_ENABLE_BT = 3; // 请求打开蓝牙设备的请求码
	private ScanDeviceReceiver scanDeviceReceiver; // 扫描蓝牙设备的广播接收者
	private BluetoothAdapter bluetoothAdapter; // 本地手机的蓝牙适配器
	private TextView bluetoothtxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取到BluetoothAdapter蓝牙适配器对象
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// 注册接收查找蓝牙设备的广播
		scanDeviceReceiver = new ScanDeviceReceiver();
		// Intent被一个过滤器用来监听硬件设备是否找到
		IntentFilter scanDevicefilter = new IntentFilter(
				BluetoothDevice.ACTION_FOUND);
		// The same receiver is registered for a second filter just below, and the single
		// unregisterReceiver in onDestroy removes both registrations.
		registerReceiver(scanDeviceReceiver, scanDevicefilter);
		IntentFilter discoveryFinishedfilter = new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(scanDeviceReceiver, discoveryFinishedfilter);

		// 加载布局管理器
		setContentView(R.layout.activity_bluetooth_device);
		bluetoothtxt = (TextView) findViewById(R.id.bluetooth_name);
		// 未开启蓝牙
		if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
			// 请求打开蓝牙
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

			// The answer comes back to onActivityResult under REQUEST_ENABLE_BT, and the scan
			// starts only on RESULT_OK, so a refusal means no scan.
			startActivityForResult(intent, REQUEST_ENABLE_BT);
		}// 蓝牙已开启
		else {
			// 开始扫描蓝牙设备
			scanBluetoothDevice();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 解除注册的广播
		unregisterReceiver(scanDeviceReceiver);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 打开设备蓝牙,打开蓝牙成功
		case REQUEST_ENABLE_BT:
			if (resultCode == RESULT_OK) {
				// 开始扫描蓝牙设备
				scanBluetoothDevice();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 扫描蓝牙适配器,寻找周边蓝牙设备
	 */
	private void scanBluetoothDevice() {
		if (null != bluetoothAdapter) {
			// Discovery runs asynchronously; each device found arrives as an ACTION_FOUND
			// broadcast to ScanDeviceReceiver.
			bluetoothAdapter.startDiscovery();
		}
	}

	/**
	 * @ClassName: ScanDeviceReceiver
	 * @Description: 扫描蓝牙广播接收者
	 * 
	 */
	class ScanDeviceReceiver extends BroadcastReceiver {
		/**
		 * 收到扫描相关广播时调用
		 */
		@Override
		@SuppressLint("NewApi")
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 获取到扫描到的设备
			if (action.equals(BluetoothDevice.ACTION_FOUND)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// 请求配对并显示设备名称
				if (null != device) {
					// Every device found is asked to bond, and the text view shows only the most
					// recently found name.
					device.createBond();
					
					bluetoothtxt.setText(device.getName());
					Toast.makeText(BluetoothDeviceActivity.this,
							device.getName(), Toast.LENGTH_LONG).show();
				}
			} else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
			}
		}
	}

	/**
	 * @ClassName: BluetoothDeviceAdapter
	 * @Description: 扫描到的蓝牙设备适配器
	 * 
	 */
	class BluetoothDeviceAdapter extends BaseAdapter {
		// 设备环境参数
		private Context context;
		// 蓝牙设备集合
		private ArrayList<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();

		/** 构造函数 */
		public BluetoothDeviceAdapter(Context context,
				ArrayList<BluetoothDevice> bluetoothDevices) {
			this.context = context;
			// The elements are copied into the adapter's own list, so later changes to the
			// caller's list do not change the rows.
			this.bluetoothDevices.addAll(bluetoothDevices);
		}

		@Override
		public int getCount() {
			return bluetoothDevices.size();
		}

		@Override
		public Object getItem(int position) {
			return bluetoothDevices.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is a plain TextView that also serves as the holder's bluetoothDeviceName;
			// recycled rows get their holder back from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = viewHolder.bluetoothDeviceName = new TextView(context);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			return convertView;

		}

	}

	/**
	 * @ClassName: ViewHolder
	 * @Description: 列表项视图的缓存
	 * 
	 */
	class ViewHolder {
		ImageView headericon;
		ImageView selecticon;
		ImageView bottomline;
		TextView bluetoothDeviceName;
	}

	@Override
	public void onClick(View v) {
		
	}
}
