/*
 * Holds a busy flag as LiveData stored in the SavedStateHandle under "busy", so it outlives
 * process recreation and starts as false.
 */
package net.priletro.traceroute;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public final class BusyViewModel extends ViewModel {
    private final MutableLiveData<Boolean> busy;

    public final MutableLiveData<Boolean> getBusy() {
        return this.busy;
    }

    public BusyViewModel(SavedStateHandle handle) {
        super();
        this.busy = handle.getLiveData("busy", Boolean.FALSE);
    }
}
