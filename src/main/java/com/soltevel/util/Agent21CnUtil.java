/*
 * Requests carrier proxy parameters through the MainClientCCG client and applies them to the app's
 * account and HTTP settings. ObtainAgent runs a chain of checks (not on Wi-Fi, agent flag set,
 * matching SIM operator, a phone-number check and a live network) before it initializes the
 * client, registers the shared listener and starts the monitor. Results arrive later in that
 * listener, which writes parameters and the agent flag onto AppManager's account. The static ccg
 * field is set only by ObtainAgent, so getClientCCG returns null and close does nothing until a
 * monitor has been started.
 */
package com.soltevel.util;

import com.soltevel.app.AppManager;
import com.soltevel.statist.util.SystemAid;
import com.cn21.clientccg.MainClientCCG;
import com.cn21.clientccg.beans.AgentInfoBean;
import com.cn21.clientccg.beans.NotificationBean;

public class Agent21CnUtil {
	
	private static String TAG = Agent21CnUtil.class.getSimpleName();
	
	/**
	 * Stays null until ObtainAgent reaches its monitor step; every reader checks for null first.
	 */
	private static MainClientCCG ccg;
	
	/*monitor接口回调*/
	private static MainClientCCG.OnICGMonitorListener mListener = new MainClientCCG.OnICGMonitorListener() {
		
		@Override
		public void onNotificationReceive(NotificationBean notificationBean) {
		}
		
		@Override
		public void onAgentInfoReceive(AgentInfoBean resultBean) {
			// Result 0 stores the parameters and applies the HTTP proxy. Result -99997 clears the
			// stored parameters. Any other code only logs the message and keeps the old
			// parameters.
			if(resultBean.getResult() == 0){
				AppManager.getInstance().getAccount().setAgentParameters(resultBean);		//如果获得代理情况，设置代理参数
				AppManager.getInstance().getAccount().setAgent(false);
				HttpTool.setProxySettings();	//设置网络请求的代理
			} else if (resultBean.getResult() == - 99997){
				AppManager.getInstance().getAccount().setAgent(true);
				AppManager.getInstance().getAccount().setAgentParametersNull();	//清空代理参数
			}else {
				AppManager.getInstance().getAccount().setAgent(true);
				LogUtil.d(TAG, resultBean.getMsg());
			}
		}
		 
		@Override
		public void onAgentInfoCancel() {
			AppManager.getInstance().getAccount().setAgentParametersNull();	//清空代理参数
			AppManager.getInstance().getAccount().setAgent(true);
		}
	};
	
	public static void ObtainAgent(){
		
		if (!"WIFI".equals(SystemAid.getConnectType(AppManager.getInstance()))) {	
			if (AppManager.getInstance().getAccount().getAgent()) {
				LogUtil.i("BaseRequest-->NameString:",SystemAid.getSimOperatorNameString(AppManager.getInstance()));
				if (SystemAid.getSimOperatorNameString(AppManager.getInstance()).equals("中国电信") || "46003".equals(SystemAid.getSimOperator(AppManager.getInstance()))
						) {	
					String phone = null;
					phone = SystemAid.getImsi(AppManager.getInstance());
					LogUtil.i("BaseRequest-->Number:","本机imsi:"+phone);
					if (!StringUtil.isEmpty(phone)) {
						phone = AppManager.getInstance().getCurrentUser().getPhone();
						LogUtil.i("BaseRequest-->Number:","宝贝安账号:"+phone);
					}
					if (StringUtil.isEmpty(phone) && NetworkUtil.isConnectedOrConnecting(AppManager.getInstance())) {
						//调试模式打开日志
						MainClientCCG.setDebugEnabled(true);
						ccg = MainClientCCG.getInstance();
						// The same listener is passed to initCCG and set again on the next line;
						// the int returned by beginAgentMonitor is only logged.
						ccg.initCCG(AppManager.getInstance(), "YOUR_CCG_APP_ID", "YOUR_CCG_APP_KEY", false, mListener);
						ccg.setOnICGMonitorListener(mListener);	//设置监听
						int monitor = ccg.beginAgentMonitor(phone);	//开启代理数据获取
						LogUtil.d(TAG, "获取代理:"+monitor);
					}
				}
		}
		}
	}
	
	
	
	public static MainClientCCG getClientCCG(){
		if(ccg != null){
			return ccg;
		}
		return null;
	}
	
	/**
	 * Clears the stored parameters before closing the client. The agent flag is left as it is, and
	 * ccg keeps its reference afterwards.
	 */
	public static void close(){
		if(ccg != null){
		    AppManager.getInstance().getAccount().setAgentParametersNull();	//清空代理参数
			ccg.closeCCG();
		}
	}

	
}
