/*
 * Adds no members to BaseViewModel; it only gives it its own type.
 */
package com.ixvivik.txq.viewmodel;

public class LoginViewModel extends BaseViewModel {
}
