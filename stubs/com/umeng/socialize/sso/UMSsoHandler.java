// Stand-in for the UMeng share SDK (com.umeng.socialize.sso.UMSsoHandler): single sign-on with one
// platform's app, finished from the host's onActivityResult. No platform app exists here, so a
// returning result completes nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract int getRequestCode();

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
