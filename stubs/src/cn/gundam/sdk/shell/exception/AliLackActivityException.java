// Stand-in for the UC game SDK (not served).
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
