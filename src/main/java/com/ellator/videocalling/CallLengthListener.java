package com.ellator.videocalling;

public interface CallLengthListener {

    /**
     * The boolean and the unit of callLength are not fixed by this interface.
     */
    public void onCallEnded(boolean timeStamp,int callLength);

}
