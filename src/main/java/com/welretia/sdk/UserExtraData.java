/*
 * Carries no data; it only gives IUser.submitExtraData a parameter type.
 */
package com.welretia.sdk;

public class UserExtraData {
}
