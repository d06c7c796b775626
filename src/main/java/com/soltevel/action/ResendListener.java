/*
 * Callback that receives a ChatMsg through resend, returning nothing.
 */
package com.soltevel.action;

import com.soltevel.bean.ChatMsg;

public interface ResendListener {
    public void resend(ChatMsg chatMsg);
}
