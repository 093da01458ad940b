package woyou.aidlservice.jiuiv5;

/**
 * Stand-in for the Sunmi printer service's ICallback: told whether a call ran.
 */
public interface ICallback {
    void onRunResult(boolean isSuccess);
}
