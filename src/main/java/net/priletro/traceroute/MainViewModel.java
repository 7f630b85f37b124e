/*
 * Holds three pieces of screen state as LiveData backed by a SavedStateHandle, so their values are
 * saved and restored with the handle under the keys busy, btmap and data.
 */
package net.priletro.traceroute;

import android.os.Parcelable;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public final class MainViewModel extends ViewModel {
    private final MutableLiveData<Boolean> busyLive;
    private final MutableLiveData<Boolean> btmapLive;
    private final MutableLiveData<List<Parcelable>> dataLive;

    /**
     * Each getLiveData call returns the saved value when its key already exists, otherwise the
     * given default: false for both flags and an empty list for data.
     */
    public MainViewModel(SavedStateHandle handle) {
        super();
        this.busyLive = handle.getLiveData("busy", false);
        this.btmapLive = handle.getLiveData("btmap", false);
        this.dataLive = handle.getLiveData("data", new ArrayList<>());
    }

    public final MutableLiveData<Boolean> getBusyLive() {
        return this.busyLive;
    }

    public final MutableLiveData<Boolean> getBtmapLive() {
        return this.btmapLive;
    }

    public final MutableLiveData<List<Parcelable>> getDataLive() {
        return this.dataLive;
    }
}
