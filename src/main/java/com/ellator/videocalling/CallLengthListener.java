package com.ellator.videocalling;

public interface CallLengthListener {

    /**
     * The unit of callLength is not fixed by this interface.
     */
    public void onCallEnded(boolean audioOnly,int callLength);

}
