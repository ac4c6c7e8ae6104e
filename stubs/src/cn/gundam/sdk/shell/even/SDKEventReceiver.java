// Stand-in for the UC game SDK (not served).
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
