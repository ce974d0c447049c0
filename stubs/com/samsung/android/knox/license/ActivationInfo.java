// Stand-in for the Samsung Knox SDK, which no registry serves: a licence's activation state.
package com.samsung.android.knox.license;

public class ActivationInfo {
    public enum State { ACTIVE, INACTIVE, EXPIRED, TERMINATED }

    public State getState() { return State.INACTIVE; }
}
