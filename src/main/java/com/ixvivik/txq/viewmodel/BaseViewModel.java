/*
 * Base ViewModel whose tag field holds the runtime subclass's simple name, used as the log tag.
 */
package com.ixvivik.txq.viewmodel;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
    String tag = getClass().getSimpleName();
}
