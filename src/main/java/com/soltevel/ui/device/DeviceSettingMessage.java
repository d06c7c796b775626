/*
 * Lets the user rename the device and edit its dad, mom and SOS numbers. Current values are read
 * at start from a SharedPreferences file named "babysafe_wd_info" plus the account uid into
 * wdKanHu and the name label. Edits are sent with WdNameRequest or WdKanHuAddReq, with this
 * activity as observer, and the pending values wait in changeDeviceName and changePhoneNumbers.
 * Only onParseSuccess copies them into wdKanHu, the label and the preferences. The numbers dialog
 * is rebuilt on each open, and its save button goes through the same onClick as the screen's own
 * views.
 */
package com.soltevel.ui.device;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.bean.WdKanHu;
import com.soltevel.request.WdKanHuAddReq;
import com.soltevel.request.WdNameRequest;
import com.soltevel.request.action.OnParseObserver2;

/**
 * 设备信息修改界面
 * 
 * */
@SuppressLint("WorldWriteableFiles")
public class DeviceSettingMessage extends BaseNetworkActivity implements
		View.OnClickListener, OnParseObserver2<Object> {
	private TextView deviceName;
	private AlertDialog dialog;
	/**
	 * Set only in initDialogView, so saveNumbers depends on the numbers dialog having been opened.
	 */
	private EditText dadNumber, momNumber, sosNumber;
	private Button saveNumber;

	private SharedPreferences preference;
	private SharedPreferences.Editor editor;

	private View familyDialog;
	/**
	 * Cached numbers: used to prefill the dialog, to spot unchanged input, and to pass wd_phone
	 * through unchanged.
	 */
	private WdKanHu wdKanHu;
	//保存家人号码信息
	private String[] changePhoneNumbers = new String[4];
	private String changeDeviceName;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_device_settting_message);
		//保存一些用户设备的数据
		preference = getSharedPreferences("babysafe_wd_info"
				+ getApp().getAccount().getUser().getUid(),
				Context.MODE_PRIVATE);
		// One editor for all writes; the file name holds the uid, so each account keeps its own
		// device data.
		editor = preference.edit();
		//初始化Textview控件
		deviceName = (TextView) findViewById(R.id.device_message_name);
		//匹配用户设备的名字
		deviceName.setText(preference.getString("wd_name", ""));
		//获取设备的联系电话
		wdKanHu = new WdKanHu();
		//获取爸爸手机号码
		wdKanHu.setWd_dad(preference.getString("wd_dad", ""));
		//获取妈妈手机号码
		wdKanHu.setWd_mom(preference.getString("wd_mom", ""));
		//获取sos手机号码
		wdKanHu.setWd_sos(preference.getString("wd_sos", ""));
		//获取联系号码
		wdKanHu.setWd_phone(preference.getString("wd_phone", ""));
		//对控件设置监听
		findViewById(R.id.device_message_back_btn).setOnClickListener(this);
		// Tapping the name row opens the rename dialog.
		findViewById(R.id.device_message_layout).setOnClickListener(this);
		findViewById(R.id.device_message_family).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_message_back_btn:
			toManagementActivity();
			break;
		// 修改设备名称
		case R.id.device_message_layout:
			deviceNameDialog();
			break;
		// 修改亲情号码
		case R.id.device_message_family:
			showDialog();
			break;
		// The save button is inside the dialog layout; initDialogView sets this activity as its
		// listener, so clicks arrive here.
		case R.id.device_setting_save_btn:
			saveNumbers();
			break;
		default:
			break;
		}
	}

	// 存储家人号码
	public void saveNumbers() {
		//获取界面数据
		String dad = dadNumber.getText().toString();
		String mom = momNumber.getText().toString();
		String sos = sosNumber.getText().toString();
		//匹配手机号码格式，若不符合要求提示用户输入正确的手机号
		if (null != dad && !"".equals(dad)) {
			// Empty fields skip the check, so a number can be cleared; otherwise only 1 to 20
			// digits pass, e.g. "13800001111" passes, but "+8613800001111" fails, shows a toast
			// and keeps the dialog open.
			if (!dad.matches("^[0-9]{1,20}$")) {
				displayToast("请输入正确的爸爸手机号码");
				return;
			}
		}
		if (null != mom && !"".equals(mom)) {
			if (!mom.matches("^[0-9]{1,20}$")) {
				displayToast("请输入正确的妈妈手机号码");
				return;
			}
		}
		if (null != sos && !"".equals(sos)) {
			if (!sos.matches("^[0-9]{1,20}$")) {
				displayToast("请输入正确的SOS手机号码");
				return;
			}
		}
		//如果保存号码没有改变直接关闭编辑对话框
		if (dad.equals(wdKanHu.getWd_dad()) && mom.equals(wdKanHu.getWd_mom())
				&& sos.equals(wdKanHu.getWd_sos())) {
			dialog.cancel();
			return;
		}
		//存储重新编辑好号码信息
		changePhoneNumbers[0] = dad;
		changePhoneNumbers[1] = mom;
		changePhoneNumbers[2] = sos;
		// The stored wd_phone is sent unchanged; the outcome is handled in onParseSuccess under
		// WdKanHuAddReq.HASH_CODE.
		new WdKanHuAddReq(dad, mom, sos, wdKanHu.getWd_phone(),
				DeviceSettingMessage.this, this,DeviceSettingMessage.this);
		//关闭编辑对话框
		dialog.cancel();
	}
	public void toManagementActivity() {
		//返回设备管理界面
		Intent i = new Intent(DeviceSettingMessage.this,
				ManagementCenterActivity.class);
		startActivity(i);
		finish();
	}
	// 当按下返回按钮时跳转到ManagementCenterActivity
	@Override
	public void onBackPressed() {
		toManagementActivity();
	}

	// 加载dialog布局
	public void initDialogView() {
		// Inflated again on each open, so fields show the current cached numbers and earlier
		// unsaved edits are dropped.
		familyDialog = LayoutInflater.from(this).inflate(
				R.layout.dialog_device_setting_message, null);
		dadNumber = (EditText) familyDialog
				.findViewById(R.id.device_setting_father_number);
		momNumber = (EditText) familyDialog
				.findViewById(R.id.device_setting_mother_number);
		sosNumber = (EditText) familyDialog
				.findViewById(R.id.device_setting_SOS_number);
		saveNumber = (Button) familyDialog
				.findViewById(R.id.device_setting_save_btn);
		saveNumber.setOnClickListener(this);
		//控件显示用户已保存的数据
		dadNumber.setText(wdKanHu.getWd_dad());
		momNumber.setText(wdKanHu.getWd_mom());
		sosNumber.setText(wdKanHu.getWd_sos());
	}
	// 显示dialog布局
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				DeviceSettingMessage.this);
		// Kept in a field so saveNumbers can close it.
		dialog = builder.create();
		initDialogView();
		// 设置View
		dialog.setView(familyDialog, 6, 6, 6, 6);
		dialog.show();
		Display display = this.getWindowManager().getDefaultDisplay();
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Makes the dialog as wide as the display, with height following its content.
		params.width = display.getWidth();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(params);
	}
	
	// 显示修改设备名称的对话框
	private void deviceNameDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				DeviceSettingMessage.this);
		final EditText edit = new EditText(this);
		// Prefilled with the name now shown.
		edit.setText(deviceName.getText().toString());
		builder.setTitle("温馨提示")
				.setMessage("请输入你想要的设备名称，谢谢!")
				.setView(edit)
				.setPositiveButton("完成",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String deviceCustomName = edit.getText()
										.toString();
								//如果设备名称为空或未修改，直接返回
								if (null == deviceCustomName
										|| "".equals(deviceCustomName)) {
									return;
								}
								// Empty or unchanged names send nothing, and the dialog still
								// closes.
								if(deviceCustomName.equals(deviceName.getText().toString())){
									return;
								}
								//告知服务器修该设备名称
								changeDeviceName = deviceCustomName;
								new WdNameRequest(deviceCustomName,
										DeviceSettingMessage.this,
										DeviceSettingMessage.this,
										DeviceSettingMessage.this);
								
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								return;
							}

						}).create().show();
	}
	//解析完数据后的回调函数
	@Override
	public void onParseSuccess(Object t, int id, Object callBackData) {
		switch (id) {
		//修改亲情号码成功标识id
		case WdKanHuAddReq.HASH_CODE:
			// Cache and preferences change only here, after the server reply is parsed.
			displayToast("指令提交成功");
			//把改变后的手机号码保存到本地
			wdKanHu.setWd_dad(changePhoneNumbers[0]);
			wdKanHu.setWd_mom(changePhoneNumbers[1]);
			wdKanHu.setWd_sos(changePhoneNumbers[2]);
			editor.putString("wd_dad", changePhoneNumbers[0]);
			editor.putString("wd_mom", changePhoneNumbers[1]);
			editor.putString("wd_sos", changePhoneNumbers[2]);
			// commit writes to the preferences synchronously before the callback returns.
			editor.commit();
			break;
		//修改设备名称成功标识id
		case WdNameRequest.HASH_CODE:
			displayToast("保存成功");
			//把改变后的设备名称保存到本地
			editor.putString("wd_name", changeDeviceName);
			editor.commit();
			// Updating the label also sets the start text of the next rename dialog and the value
			// it is compared against.
			deviceName.setText(changeDeviceName);
			break;
		default:
			break;
		}

	}
}
