/*
 * Pairs a bbaUid with a pushUid in a mutable holder; the no-arg constructor leaves both at 0 until
 * the setters are called.
 */
package com.soltevel.bean;

public class IdMap {
    
    private int bbaUid;
    
    private int pushUid;
    
    public IdMap() {}
    
    public IdMap(int bbaUid, int pushUid) {
        this.bbaUid = bbaUid;
        this.pushUid = pushUid;
    }

    public int getBbaUid() {
        return bbaUid;
    }

    public int getPushUid() {
        return pushUid;
    }

    public void setBbaUid(int bbaUid) {
        this.bbaUid = bbaUid;
    }

    public void setPushUid(int pushUid) {
        this.pushUid = pushUid;
    }
    
    
    

}
