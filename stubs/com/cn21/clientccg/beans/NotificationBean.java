// Stand-in for the China Telecom proxy sign-in SDK (com.cn21.clientccg.beans.NotificationBean): a
// notice from the service; the app reads nothing from it.
package com.cn21.clientccg.beans;

public class NotificationBean {
}
