// Stand-in for the host's media SDK: the user's mic state (open, the AI de-noise resources, the
// virtual mic volume), which the host's mic sets.
package com.yy.core.media.channel;

public class MicMediaState {
    private volatile boolean openMic;
    private volatile boolean aiDeNoiseLoaded;
    private volatile int virtualMicVolume = 100;

    public boolean isOpenMic() {
        return openMic;
    }

    public void setOpenMic(boolean open) {
        openMic = open;
    }

    public boolean isAiDeNoiseLibAndResLoaded() {
        return aiDeNoiseLoaded;
    }

    public void setAiDeNoiseLibAndResLoaded(boolean loaded) {
        aiDeNoiseLoaded = loaded;
    }

    public int getVirtualMicVolume() {
        return virtualMicVolume;
    }

    public void setVirtualMicVolume(int volume) {
        virtualMicVolume = volume;
    }
}
